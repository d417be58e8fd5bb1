package com.welromex.content.object;

/**
 * Reply of getMembersByEventIdPartId; nothing in the app reads it yet.
 */
public class MembersEventList {
}
