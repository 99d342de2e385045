/*
 * Hands out one shared Auto_c_group_db, created when get_group_db first loads the nested holder
 * class.
 */
package com.LorvoVia.sdk.db.dao;

public class Auto_c_group_data
{
    public static Auto_i_group_db get_group_db()
    {
        return c_group_dber.instance;
    }
    
    private static class c_group_dber
    {
        private static Auto_i_group_db instance = new Auto_c_group_db();
    }
}
