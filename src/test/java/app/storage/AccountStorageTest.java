package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.account.AccountData;
import backend.Backend;

import java.io.UncheckedIOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccountStorageTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new Backend("stubs/backend/data");
    }

    @AfterClass
    public static void stop() {
        backend.close();
    }

    @Test
    public void checkUserAnswerBecomesAccountData() {
        AccountData account = new AccountStorage(backend.base + "/check-user", "demo").getFetcher();
        assertEquals("demo", account.username);
        assertEquals("2030-01-31", account.expirationDate);
        assertEquals(30, account.expirationDays);
        assertEquals(1, account.countConnections);
        assertEquals(2, account.limitConnections);
    }

    @Test
    public void failedCheckUserThrows() {
        UncheckedIOException e = assertThrows(UncheckedIOException.class,
                () -> new AccountStorage(backend.base + "/no-such-route", "demo").getFetcher());
        assertTrue(e.getMessage(), e.getMessage().contains("HTTP 404"));
    }
}
