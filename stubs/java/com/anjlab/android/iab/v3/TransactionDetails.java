// Stand-in for the billing library's TransactionDetails: the record of one purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
