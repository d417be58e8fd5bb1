package com.welromex.content.object;

/**
 * Reply of createUserExperience; nothing in the app reads it yet.
 */
public class CreateUserExperience {
}
