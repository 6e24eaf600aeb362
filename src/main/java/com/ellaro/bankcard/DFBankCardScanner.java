/*
 * Bank card scanner whose only job is to supply a BankCardRecognizer to the base scanner.
 */
package com.ellaro.bankcard;

import android.content.Context;

import com.ellaro.bankcard.model.DFBankCardModel;
import com.ellaro.card.CardRecognizer;
import com.ellaro.card.CardScanner;
import com.ellaro.card.RecognizerInitFailException;

public class DFBankCardScanner extends CardScanner<DFBankCardModel>{

    protected DFBankCardScanner(Context context) {
        super(context);
    }

    @Override
    protected CardRecognizer<DFBankCardModel> createCardRecognizer(Context context) {
        BankCardRecognizer recognizer = null;
        try {
            // If construction throws RecognizerInitFailException, the stack trace is printed and
            // null is returned to the base scanner.
            recognizer = new BankCardRecognizer(context);
        } catch (RecognizerInitFailException e) {
            e.printStackTrace();
        }
        return recognizer;
    }
}
