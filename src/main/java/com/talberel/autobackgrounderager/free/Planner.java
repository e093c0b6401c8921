package com.talberel.autobackgrounderager.free;

/**
 * The object every row's RowStorage is built with. No row calls anything on it.
 */
public class Planner
{
}
