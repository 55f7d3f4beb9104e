/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: the paged list's loading
 * states.
 */
package com.raltedex.fwidget.view;

public class LoadingFooter {

    public enum State {
        Idle, TheEnd, Loading
    }
}
