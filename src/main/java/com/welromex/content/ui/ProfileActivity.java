package com.welromex.content.ui;

import com.welromex.content.ui.bigdatatrace.newui.profile.ProfileMemberCardActivity;

/**
 * The profile of the signed-in user for every app but SaigonTaste (which has its own): avatar,
 * birthday, e-mail and phone, hobbies, membership card, language, invitations and sign-out, as
 * ProfileMemberCardActivity offers them.
 */
public class ProfileActivity extends ProfileMemberCardActivity {
}
