package com.fensavo.TravelHungaryAppFree;

/**
 * Adds nothing; the A to Z index page shown under its own component name.
 */
public class IndexScreen extends TravelApp{
}
