/*
 * Shows the debug list of recorded network transactions as colored cards and opens a detail screen
 * when one is tapped. onCreate observes the repository's live transaction list, and each change
 * calls renderTransactions, which rebuilds every card and stamps each transaction with its list
 * position. The click listener reads the transaction back from the card's tag and passes its index
 * to TransactionItemActivity. The options menu clears the list, flips the debug flag held by
 * TransactionRepository, or closes the screen.
 */
package com.valsaro.pr.connectionsdk.debug.view;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.pr.connectionsdk.R;
import com.valsaro.pr.connectionsdk.debug.model.Transaction;
import com.valsaro.pr.connectionsdk.debug.model.TransactionRepository;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TransactionActivity extends AppCompatActivity {
    /**
     * One listener is shared by every card. It is assigned in onCreate before observing starts, so
     * cards built by any later change get a non-null listener.
     */
    private View.OnClickListener itemClickListener;
    private LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(" Connection SDK");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_transaction);
        contentView = findViewById(R.id.content_view);

        // The listener is created on every onCreate, so a tapped card starts the detail
        // screen from the current activity instance.
        itemClickListener = new ItemClickListener(this);

        // The view model here is only checked for null before the static live data is read; the
        // menu handler fetches it again to clear transactions.
        TransactionRepository transactionRepository = ViewModelProviders.of(this).get(
                TransactionRepository.class);

        if (transactionRepository != null) {

            // The live data comes from a static accessor, not from the view-model instance.
            // Observing with this activity as owner stops updates once it is destroyed. It is null
            // while debug mode has never been enabled, and the list then stays empty.
            LiveData<List<Transaction>> transactions = TransactionRepository
                    .getLiveTransactionData();
            if (transactions != null) {
                transactions.observe(this, new Observer<List<Transaction>>() {

                    @Override
                    public void onChanged(@Nullable List<Transaction> transactions) {
                        renderTransactions(transactions);
                    }

                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result = true;

        // The cards are removed and the container redrawn at once, instead of waiting for the next
        // render.
        if (id == R.id.clear_transactions) {
            TransactionRepository transactionRepository = ViewModelProviders.of(this).get(
                    TransactionRepository.class);
            transactionRepository.clearTransactions();
            contentView.removeAllViewsInLayout();
            contentView.invalidate();
        } else if (id == R.id.toggle_debug) {
            // ConnectionSdk.getDebug and setDebug both delegate to TransactionRepository, so this
            // toggles the repository's debug flag.
            ConnectionSdk.setDebug(!ConnectionSdk.getDebug());
        } else if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Only a status equal to "200" gets successColor; "201", "404" or null all map to errorColor.
     * The resource is resolved with getColor on API 23 and up, and through Resources on older
     * versions.
     */
    private int colorForStatus(String _status) {

        boolean boolStatus = Boolean.valueOf("200".equalsIgnoreCase(_status));
        int color = R.color.successColor;

        if (boolStatus == false) {
            color = R.color.errorColor;
        }

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getColor(color) : getResources()
                .getColor(color);
    }

    private void renderTransactions(List<Transaction> transactions) {
        // The container is fetched again and emptied, so each change redraws the whole list from
        // scratch instead of appending to it.
        contentView = findViewById(R.id.content_view);

        contentView.removeAllViews();

        LayoutInflater inflater = this.getLayoutInflater();

        int transactionCount = 0;

        for (Transaction transaction : transactions) {
            View transactionCard = inflater.inflate(R.layout.transaction_card, null);
            // The index is the card's position in this list, starting at 0. The detail screen uses
            // it to fetch the transaction from TransactionRepository.getTransactions(), so both
            // lists need the same order.
            transaction.setIndex(transactionCount++);
            TextView timeStamp = transactionCard.findViewById(R.id.time_stamp);
            LinearLayout cardView = transactionCard.findViewById(R.id.card_view);
            TextView statusCode = transactionCard.findViewById(R.id.status_code);
            TextView request = transactionCard.findViewById(R.id.request);
            TextView response = transactionCard.findViewById(R.id.response);
            String status = transaction.getStatusCode();

            // The heading joins the formatted timestamp and the request time; a 153 ms call ends
            // with " - 153ms".
            timeStamp.setText((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                    transaction.getTimeStamp())) + String.format(" - %dms",
                    transaction.getReqTime()));
            statusCode.setText("Status Code: " + status);
            request.setText("Req Url: " + transaction.getRequest());
            response.setText("Response: " + transaction.getResponse());
            cardView.setBackgroundColor(colorForStatus(status));

            // The tag carries the transaction to ItemClickListener, which reads its index when the
            // card is tapped.
            transactionCard.setTag(transaction);
            transactionCard.setOnClickListener(itemClickListener);
            contentView.addView(transactionCard);
        }
    }

    /**
     * Holds the activity as a Context so that a tap can start the detail screen with the tapped
     * card's index as CURRENT_ITEM_POSITION.
     */
    private static class ItemClickListener implements View.OnClickListener {
        private final Context context;

        private ItemClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            Transaction tag;
            try {
                tag = (Transaction) view.getTag();

                Intent intent = new Intent(context, TransactionItemActivity.class);
                intent.putExtra("CURRENT_ITEM_POSITION", tag.getIndex());
                context.startActivity(intent);
            } catch (RuntimeException rex) {
                tag = (Transaction) view.getTag();
                Intent intent = new Intent(context, TransactionItemActivity.class);
                intent.putExtra("CURRENT_ITEM_POSITION", tag.getIndex());
                tag.setIgnoreImage(true);
                context.startActivity(intent);
            }
        }
    }
}
