// Stand-in for the game services account: no account service is reachable, so sign-in never succeeds.
package com.prileren.klondike.services;

public class GameServices {
    public void signIn() {
    }

    public boolean isSignedIn() {
        return false;
    }
}
