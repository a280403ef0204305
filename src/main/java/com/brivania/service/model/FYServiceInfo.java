package com.brivania.service.model;

/**
 * Argument of the old showService call, which no longer does anything.
 */
public class FYServiceInfo {
}
