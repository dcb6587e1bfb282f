/*
 * Supplies an AccountData instance through getFetcher.
 */
package provider;

import app.account.AccountData;

public interface FetcherProvider {

  AccountData getFetcher();
}
