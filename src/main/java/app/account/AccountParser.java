package app.account;

import c3.p;

public final class AccountParser extends AccountData{

    /**
     * Reads each account field from the source object by its JSON-style key; count and day fields
     * are read as ints.
     */
    public AccountParser(p source){
        super();
        username = source.h("username").e();
        expirationDate = source.h("expiration_date").e();
        expirationDays = source.h("expiration_days").a();
        countConnections = source.h("count_connections").a();
        limitConnections = source.h("limit_connections").a();
    }
}
