package eltarex;

/** The app tracker that ZaloApplication.tracker holds; TrackerDisabledListener clears it. */
public class Tracker {
}
