// Stand-in for the app store's rating page: there is no store on this machine, so nothing opens.
package com.prileren.klondike.services;

public class Rating {
    public void openStorePage() {
    }
}
