/*
 * Reuses the table-of-contents screen unchanged under a second activity class name.
 */
package com.fensavo.TravelHungaryAppFree;

public class ListestPortrait extends Listest{
}
