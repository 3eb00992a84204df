/*
 * Shows one recorded transaction in detail. The index passed as CURRENT_ITEM_POSITION selects it
 * from TransactionRepository.getTransactions(), and showTransaction fills in the status, URL,
 * timing, optional payload and response. The response view depends on the transaction's content
 * type, so only one of the web, image or text views is made visible.
 */
package com.valsaro.pr.connectionsdk.debug.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.pr.connectionsdk.R;
import com.valsaro.pr.connectionsdk.debug.model.Transaction;
import com.valsaro.pr.connectionsdk.debug.model.TransactionRepository;

public class TransactionItemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Connection SDK");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_transaction_item);

        showTransaction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String readRequestPayload(Transaction transaction){
        return transaction.getRequestPayload();
    }

    private void showTransaction() {

        // A missing extra falls back to 0, the first transaction. An index past the end of the
        // list makes the List.get lookup throw IndexOutOfBoundsException.
        int currentItemPosition = getIntent().getIntExtra("CURRENT_ITEM_POSITION", 0);

        Transaction transaction = findTransaction(currentItemPosition);

        TextView tvResponseCodeValue = findViewById(R.id.tvResponseCodeValue);
        TextView tvRequestTime = findViewById(R.id.tvRequestTime);

        String status = transaction.getStatusCode();
        tvResponseCodeValue.setText(status);

        // The list screen uses the same rule: only an exact "200" status gets successColor, and
        // everything else gets errorColor.
        int color = colorForStatus(status);
        tvResponseCodeValue.setTextColor(color);

        TextView tvRequestValue = findViewById(R.id.tvRequestValue);
        tvRequestValue.setText(transaction.getRequest());

        tvRequestTime.setText(String.format("%dms", transaction.getReqTime()));

        String payload = readRequestPayload(transaction);
        // The payload view is made visible only for a non-empty payload; otherwise it keeps the
        // visibility set in the layout.
        if (TextUtils.isEmpty(payload) == false) {
            TextView tvRequestPayload = findViewById(R.id.tvRequestPayload);
            tvRequestPayload.setText(payload);
            tvRequestPayload.setVisibility(View.VISIBLE);
        }

        Transaction.ContentType type = transaction.getType();

        // HTML is loaded into the WebView, images are shown as a Bitmap, and every other type is
        // shown as plain text.
        if (type == Transaction.ContentType.HTML) {
            WebView web = this.findViewById(R.id.tvWebResponse);
            web.loadData(transaction.getResponse(), "text/html", null);
            web.setVisibility(View.VISIBLE);
        } else if (type == Transaction.ContentType.Image) {
            ImageView imageResponse = this.findViewById(R.id.ivImageResponse);
            Bitmap bitmap = transaction.getImageResponse();
            imageResponse.setImageBitmap(bitmap);
            imageResponse.setVisibility(View.VISIBLE);
        } else {
            TextView tvResponse = findViewById(R.id.tvResponseValue);
            tvResponse.setText(transaction.getResponse());
            tvResponse.setVisibility(View.VISIBLE);
        }
    }

    private Transaction findTransaction(int currentItemPosition) {
        return TransactionRepository.getTransactions().get(currentItemPosition);
    }

    private int colorForStatus(String _status) {
        boolean boolStatus = Boolean.valueOf("200".equalsIgnoreCase(_status));
        int color = R.color.successColor;

        if (boolStatus == false) {
            color = R.color.errorColor;
        }

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getColor(color) : getResources()
                .getColor(color);
    }
}
