package com.fensavo.TravelHungaryAppFree;

/**
 * Adds nothing; same behaviour as TravelApp under its own component name.
 */
public class TravelAppPortrait extends TravelApp{
}
