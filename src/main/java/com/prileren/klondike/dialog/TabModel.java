/*
 * Current tab index, read and set by Tab1Button and Tab2Button.
 */
package com.prileren.klondike.dialog;

public interface TabModel {
    int getCurrentTab();
    void setCurrentTab(int index);
}
