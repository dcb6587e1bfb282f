/*
 * Plain mutable holder for one account's name, expiry and connection counts.
 */
package app.account;

public class AccountData {
    public String username;
    public String expirationDate;
    public int expirationDays;
    public int countConnections;
    public int limitConnections;
}
