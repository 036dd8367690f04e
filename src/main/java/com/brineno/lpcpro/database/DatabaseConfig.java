package com.brineno.lpcpro.database;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

/*
* Database settings.
*
* If you are unsure what to enter, use local.
* */
@ConfigSerializable
public class DatabaseConfig {
    /**
     * host holds both address and port, as in localhost:3306.
     */
    public String type = "local";
    public String host = "localhost:3306";
    public String database = "";
    public String username = "";
    public String password = "";
}
