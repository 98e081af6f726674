package com.fensavo.TravelHungaryAppFree;

/**
 * Adds nothing; same behaviour as IndexScreen under its own component name.
 */
public class IndexScreenPortrait extends IndexScreen{
}
