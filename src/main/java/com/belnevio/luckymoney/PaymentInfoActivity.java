/*
 * Lets the signed-in user view and edit payout details, caching the last accepted record on the
 * device. onCreate loads the record stored for Common.USER_ID through PaymentInforModel, fills the
 * text fields, and keeps the stored country and payment type in fields. The two spinner setups
 * then use those fields to choose their initial selection. A click on the save button starts a
 * background task that builds a PaymentInfo from the form and sends it through WebserviceUtils.
 * Only when the service reports success is that same object written back to the local model.
 */
package com.belnevio.luckymoney;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnevio.luckymoney.dao.PaymentInforModel;
import com.belnevio.luckymoney.entity.PaymentInfo;
import com.belnevio.luckymoney.util.ViewUtils;
import com.belnevio.luckymoney.util.WebserviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import valnonix.common.Common;

public class PaymentInfoActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Form widgets bound once in onCreate; the save task reads every one of them again when it
     * builds the submitted record.
     */
    Spinner spCountry, spPaymentType;
    EditText txtSwiffCode, txtAcountNumber, txtBankName;
    EditText txtBeneficiaryName, txtBeneficiaryAddress;
    EditText txtCity, txtProvice, txtZip;
    Button btnSave;

    /**
     * Values from the stored record, used only to choose the initial spinner positions. They stay
     * null when no record exists, so both spinners then start at position 0.
     */
    String country, paymentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_info_activity);

        spCountry = findViewById(R.id.spSelectCountry);
        spPaymentType = findViewById(R.id.spSelectPaymentType);

        txtSwiffCode = findViewById(R.id.txtSWIFTCode);

        txtAcountNumber = findViewById(R.id.txtAcountNumber);
        txtBankName = findViewById(R.id.txtBankName);

        txtBeneficiaryName = findViewById(R.id.txtBeneficiaryName);
        txtBeneficiaryAddress = findViewById(R.id.txtBeneficiaryAddress);

        txtCity = findViewById(R.id.txtCity);
        txtProvice = findViewById(R.id.txtProvice);
        txtZip = findViewById(R.id.txtZip);

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);


        // The user id is converted to its string form because the local lookup is keyed by a
        // String.
        PaymentInforModel paymentInforModel = PaymentInforModel.getInstance(this);
        PaymentInfo info = paymentInforModel.getByUserId(Common.USER_ID + "");
        if (info != null) {
            // Any exception while copying is caught and ignored. Fields set before the failure
            // keep their text, and country or paymentType may stay null, which sends the spinners
            // to their first entries.
            try {
                txtAcountNumber.setText(info.getAccountNumber());
                txtBankName.setText(info.getBankName());
                txtBeneficiaryAddress.setText(info.getBenecifiaryAddress());
                txtBeneficiaryName.setText(info.getBenecifiaryName());
                txtCity.setText(info.getCity());
                txtProvice.setText(info.getProvince());
                txtSwiffCode.setText(info.getSwiffCode());
                txtZip.setText(info.getZipCode());
                country = info.getCountry();
                paymentType = info.getPaymentType();
            } catch (Exception ex) {
            }

        }

        // These calls must come after the stored values are read, because both setups consult
        // country and paymentType to pick their selection.
        setupSpinnerCountry();
        setupSpinnerPaymentType();
    }

    @Override
    public void onClick(View view) {
        // A new task is created for each click. Its non-cancelable progress dialog stays on screen
        // until onPostExecute dismisses it.
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            ProgressDialog progress;
            PaymentInfo paymentInfo;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = new ProgressDialog(PaymentInfoActivity.this);
                progress.setCancelable(false);
                progress.setMessage("Submiting...");
                progress.show();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // The record is rebuilt from the current form state. The spinners supply their
                // selected labels, the SWIFT code is trimmed, and the other text fields are sent
                // exactly as typed.
                paymentInfo = new PaymentInfo();
                paymentInfo.setUserId(Common.USER_ID);
                paymentInfo.setCountry(spCountry.getSelectedItem().toString());
                paymentInfo.setPaymentType(spPaymentType.getSelectedItem().toString());

                paymentInfo.setSwiffCode(txtSwiffCode.getText().toString().trim());

                paymentInfo.setAccountNumber(txtAcountNumber.getText().toString());
                paymentInfo.setBankName(txtBankName.getText().toString());

                paymentInfo.setBenecifiaryName(txtBeneficiaryName.getText().toString());
                paymentInfo.setBenecifiaryAddress(txtBeneficiaryAddress.getText().toString());

                paymentInfo.setCity(txtCity.getText().toString());
                paymentInfo.setProvince(txtProvice.getText().toString());
                paymentInfo.setZipCode(txtZip.getText().toString());

                return WebserviceUtils.getInstance().submitPaymentInfo(Common.USER_ID, paymentInfo);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                progress.dismiss();
                if (!success) {
                    ViewUtils.showMessageDialog(PaymentInfoActivity.this, R.string.dialog_title_error, R.string.mess_submit_payment_info_failed);
                } else {
                    ViewUtils.showMessageDialog(PaymentInfoActivity.this, R.string.dialog_title_success, R.string.mess_submit_payment_info_success);
                    // Only a record the service accepted is cached, so the next onCreate prefills
                    // the form from the last successful submission.
                    PaymentInforModel.getInstance(PaymentInfoActivity.this).saveByUserId(paymentInfo);
                }
                super.onPostExecute(success);
            }
        };
        task.execute();

    }

    /**
     * Builds the country choices from the display names of every available Locale, rendered in the
     * device's default language.
     */
    private void setupSpinnerCountry() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            // Language-only locales have a blank country name and are skipped. Many locales share
            // one country, so a name already in the list is not added again.
            if (country.trim().isEmpty()) continue;
            if (countries.contains(country)) continue;
            countries.add(country);
        }
        // Sorted in natural String order. The selection index below is therefore a position in
        // this sorted list.
        Collections.sort(countries);
        // Counts entries until the stored name matches. For example, if it matches the fourth
        // sorted name, the loop breaks with index 3.
        int index = 0;
        if (country != null && !country.isEmpty())
            for (String s : countries) {
                if (!s.equals(country))
                    index++;
                else
                    break;
            }
        // If the loop ran past every entry without a match, index equals the list size. It is
        // reset to 0 so the first country is selected instead of an invalid position.
        if (index == countries.size()) index = 0;
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(dataAdapter);
        spCountry.setSelection(index);
    }

    /**
     * Entries come from the arr_payment_type array resource. The selection logic assumes "Paypal"
     * sits at position 1.
     */
    private void setupSpinnerPaymentType() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.arr_payment_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaymentType.setAdapter(adapter);
        // The comparison ignores case, so "PAYPAL" or "paypal" also selects position 1. Null or
        // any other value selects position 0.
        if (paymentType != null && paymentType.equalsIgnoreCase("Paypal")) {
            spPaymentType.setSelection(1);
        } else {
            spPaymentType.setSelection(0);
        }
    }


}
