// Stand-in for the game services account (sign-in, leaderboards): no account service is reachable,
// so sign-in never succeeds and scores go nowhere.
package com.prileren.klondike.services;

public class GameServices {
    public void signIn() {
    }

    public void signOut() {
    }

    public boolean isSignedIn() {
        return false;
    }

    public void submitScore(long score) {
    }

    public void showLeaderboards() {
    }
}
