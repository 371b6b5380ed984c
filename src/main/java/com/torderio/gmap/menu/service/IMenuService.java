/*
 * Declares the one check shared by the menu services: whether a position code has the Sa role.
 */
package com.torderio.gmap.menu.service;

public interface IMenuService
{

    public abstract boolean checkSaRoleByPosiCode(String posiCode);
}
