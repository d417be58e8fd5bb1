// Stand-in for Simple Facebook (com.sromku.simple.fb.entities.Profile): a Facebook user; a test makes
// one for SimpleFacebook.setAccount. getProfile gives only the properties asked for (others null).
package com.sromku.simple.fb.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public class Profile {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String birthday;

    public Profile(String id, String firstName, String lastName, String email, String birthday) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
    }

    /** This profile with only the given properties. */
    public Profile only(Properties properties) {
        Set<String> names = properties.names;
        return new Profile(names.contains(Properties.ID) ? id : null,
                names.contains(Properties.FIRST_NAME) ? firstName : null,
                names.contains(Properties.LAST_NAME) ? lastName : null,
                names.contains(Properties.EMAIL) ? email : null,
                names.contains(Properties.BIRTHDAY) ? birthday : null);
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public static class Properties {
        public static final String ID = "id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email";
        public static final String BIRTHDAY = "birthday";

        final Set<String> names;

        private Properties(Set<String> names) {
            this.names = names;
        }

        public static class Builder {
            private final Set<String> names = new LinkedHashSet<>();

            public Builder add(String property) {
                names.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(new LinkedHashSet<>(names));
            }
        }
    }
}
