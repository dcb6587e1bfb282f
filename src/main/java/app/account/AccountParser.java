/*
 * Fills AccountData from a Gson JsonObject by reading five snake_case keys. A missing key makes
 * get return null, so the following getAs call throws NullPointerException and no object is built.
 */
package app.account;

import com.google.gson.JsonObject;

public final class AccountParser extends AccountData{

    public AccountParser(JsonObject source){
        super();
        username = source.get("username").getAsString();
        expirationDate = source.get("expiration_date").getAsString();
        expirationDays = source.get("expiration_days").getAsInt();
        countConnections = source.get("count_connections").getAsInt();
        limitConnections = source.get("limit_connections").getAsInt();
    }
}
