/*
 * Serializable class with no instance fields; it declares only a static serialVersionUID.
 */
package com.ixdator.triskel.ModelClass.DriverEchoModel;

import java.io.Serializable;

public class UserDetails implements Serializable
{

private final static long serialVersionUID = 2843287555014741967L;

}
