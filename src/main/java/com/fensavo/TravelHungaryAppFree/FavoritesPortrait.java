package com.fensavo.TravelHungaryAppFree;

/**
 * Adds nothing; same behaviour as Favorites under its own component name.
 */
public class FavoritesPortrait extends Favorites{
}
