/*
 * Account authenticator that supports no account operations. Adding an account and confirming
 * credentials return null, and the other five operations throw UnsupportedOperationException.
 * AccountService creates it in onCreate and hands out its binder.
 */
package com.tencent.qlauncher.account.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * This class is a stub Authenticator implementation.
 */
public final class SyncAuthenticator extends AbstractAccountAuthenticator {
    private final AccountService service;

    /**
     * AccountService passes itself as both arguments, and the context goes to the base class.
     */
    public SyncAuthenticator(final AccountService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                   String authTokenType, String[] requiredFeatures, Bundle options) {
        // No result Bundle is returned, so no account is added here. SyncAccountHelper adds its
        // account with addAccountExplicitly instead.
        return null;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                           Account account, Bundle options) {
        return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                     String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                          String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse response,
                                    Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
