/*
 * Its only constructor takes five strings and stores none of them, so instances carry no data.
 */
package app.billing.manager;

public class ParamsHolder {
    public ParamsHolder(String sku, String title, String price, String message, String otp) {
    }
}
