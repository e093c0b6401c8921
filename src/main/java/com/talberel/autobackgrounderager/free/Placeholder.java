/*
 * Empty package-private final class with no members or behaviour.
 */
package com.talberel.autobackgrounderager.free;

final class Placeholder {}
