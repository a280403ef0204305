package com.brivania.admediation.bean;

/**
 * The init request handed to the container's doInit; the WindMill container takes its app id from the
 * configuration instead, so it carries nothing yet.
 */
public class FYAMInitInfo {
}
