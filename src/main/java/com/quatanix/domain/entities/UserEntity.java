package com.quatanix.domain.entities;

/**
 * The credentials the user typed or that were taken over from a config's auth.
 */
public class UserEntity {
    private String username;
    private String password;
    private String uuid;

    /**
     * Leaves username, password and uuid null until the setters run.
     */
    public UserEntity() {
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
