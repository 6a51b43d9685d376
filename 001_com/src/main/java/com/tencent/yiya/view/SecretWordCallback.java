/*
 * Callback from the secret word editor: saveSecretWord with the pair and operation type, or
 * clearSelection.
 */
package com.tencent.yiya.view;

/** Told by the secret word editor when it closes: the pair was saved (operType 0 add, 1 modify), or not. */
public interface SecretWordCallback {
    void saveSecretWord(String secretWord, String realWord, int operType);

    void clearSelection();
}
