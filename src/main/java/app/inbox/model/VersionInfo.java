/*
 * Holds version data read from JSON: partner and platform strings, a minimum and a current version
 * as ints, and release notes. Getters and setters pass values straight through, and nothing here
 * compares versions.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("Partner")
    @Expose
    private String partner;
    @SerializedName("Platform")
    @Expose
    private String platform;
    /**
     * Primitive int: a missing MinVersion key leaves 0, which can't be told apart from a 0 that
     * was sent.
     */
    @SerializedName("MinVersion")
    @Expose
    private int minVersion;
    /**
     * Also 0 when absent. Nothing here checks that currentVersion is at least minVersion.
     */
    @SerializedName("CurrentVersion")
    @Expose
    private int currentVersion;
    @SerializedName("CurrentReleaseNotes")
    @Expose
    private String currentReleaseNotes;

    public String getCurrentReleaseNotes() {
        return currentReleaseNotes;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getPartner() {
        return partner;
    }

    public String getPlatform() {
        return platform;
    }

    public void setCurrentReleaseNotes(String currentReleaseNotes) {
        this.currentReleaseNotes = currentReleaseNotes;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
