/*
 * Collects a query (name, email, optional mobile, description and city) and posts it to the query
 * endpoint, closing the screen on success. On create it fetches the city list from the cities
 * endpoint into the cities field and also saves the raw JSON under the preference key "cities".
 * The city field opens a single-choice dialog over that list. loaded and message carry the result
 * of the city fetch into showNetworkIssue, whose retry button, like the snackbar action on the
 * city field, calls loadCities again.
 */
package com.zaltefen.trumpet.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.model.NamedItem;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.core.ScreenUtils;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QueryActivity extends AppCompatActivity implements View.OnClickListener{

    public EditText nameInput, emailInput, mobileInput, descriptionInput, cityInput;
    public ArrayList<NamedItem> cities;
    /**
     * Position of the last city picked in the dialog, which the next dialog scrolls to. It starts
     * at 0, the top of the list.
     */
    public int selectedCityIndex = 0;
    public boolean loaded;
    public LinearLayout networkIssueLayout;
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);

        nameInput = findViewById(R.id.edit_name);
        emailInput = findViewById(R.id.edit_email);
        mobileInput = findViewById(R.id.edit_mobile);
        descriptionInput = findViewById(R.id.edit_description);
        cityInput = findViewById(R.id.edit_city);

        networkIssueLayout = findViewById(R.id.view_network_issue);

        // loaded still holds its default false here, so every create shows the panel with a null
        // message until the city fetch result hides it or replaces the text.
        if(!loaded){
            showNetworkIssue(true, message);
        }

        // The title comes from the starting intent's "title" extra, such as "Queries" from
        // SearchActivity's menu; a missing key gives an empty title.
        String title = getIntent().getExtras().getString("title", "");

        ScreenUtils.setAutoOrientation(this);

        Toolbar toolbar = findViewById(R.id.activity_query_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("");

        TextView toolbarTitle = toolbar.findViewById(R.id.activity_main_title);

        toolbarTitle.setText(title);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.activity_query_back).setOnClickListener(this);
        cityInput.setOnClickListener(this);

        // Created before loadCities so the success callback has a list to add into.
        cities = new ArrayList<>();

        loadCities();

        findViewById(R.id.activity_query_logo).setOnClickListener(this::onLogoClick);
    }

    private void onRetryClick(View view) {
        loadCities();
    }

    private void onLogoClick(View view){
        startActivity(new Intent(QueryActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public final void loadCities(){
        HashMap<String, String> requestData = new HashMap<>();
        RequestManager requestManager = new RequestManager();

        requestManager.postWithDialog(this, AppConfig.citiesUrl, requestData, new ResponseCallback() {
            @Override
            public void onError(ResultStatus status, String message, String detail) {
                loaded = false;
                QueryActivity.this.message = message;
                // The panel shows the server's error message, and its retry button calls
                // loadCities.
                showNetworkIssue(!loaded, message);
            }

            @Override
            public void onSuccess(@Nullable Object response, @Nullable String message, @Nullable String detail) {
                try {

                    if(response!=null){

                        // "listCity" holds a JSON array string that Gson reads as a list of
                        // NamedItem. A missing field gives an empty string, which Gson turns into
                        // null, so addAll throws and the catch marks the load as failed.
                        cities.addAll(new Gson().fromJson(((JSONObject) response).optString("listCity"), TypeToken.getParameterized(ArrayList.class, NamedItem.class).getType()));

                        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
                        // The same raw JSON is kept in the package-named private preferences under
                        // "cities".
                        editor.putString("cities", ((JSONObject) response).optString("listCity"));
                        editor.apply();

                        loaded = true;
                        QueryActivity.this.message = "";
                    } else{

                        loaded = false;
                        QueryActivity.this.message = "No City Available";

                    }


                } catch (Exception e) {
                    loaded = false;
                    QueryActivity.this.message = e.getMessage();

                    showNetworkIssue(!loaded, QueryActivity.this.message);

                    e.printStackTrace();
                }

                // Shows or hides the panel using whatever loaded and message the branches above
                // left.
                showNetworkIssue(!loaded, QueryActivity.this.message);
            }
        });
    }

    /**
     * Puts the error icon and text on the field and moves focus to it, so the user lands on the
     * problem.
     */
    public final void showFieldError(EditText field, String message){
        field.setError(message);
        field.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:

                String name = nameInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                String description = descriptionInput.getText().toString().trim();
                String mobile = mobileInput.getText().toString().trim();

                // Checks run in order and stop at the first failure, so a tap shows only one field
                // error. The order is name, email, email format, description, mobile, then city.
                if(name.isEmpty()){
                    showFieldError(nameInput, "Please enter name !!");
                    return;
                }

                if(email.isEmpty()){
                    showFieldError(emailInput, "Please enter email !!");
                    return;
                }

                if(!AppUtils.isValidEmail(email)){
                    showFieldError(emailInput, "Please enter valid email !!");
                    return;
                }

                if(description.isEmpty()){
                    showFieldError(descriptionInput, "Please write your query !!");
                    return;
                }

                // Mobile is optional, so an empty value passes, but a filled value needs at least
                // 10 characters. "98765" (5) is rejected and "9876543210" (10) passes; only the
                // length is checked.
                if(!mobile.isEmpty() && mobile.length()<10){
                    showFieldError(mobileInput, "Minimum length 10");
                    return;
                }

                if(cityInput.getText().toString().trim().isEmpty()){
                    showFieldError(cityInput, "Please enter city !!");
                    return;
                }

                // Values are re-read and trimmed from the fields. The mobile is sent under the key
                // "phone" and may be empty.
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("name", nameInput.getText().toString().trim());
                requestData.put("email", emailInput.getText().toString().trim());
                requestData.put("phone", mobileInput.getText().toString().trim());
                requestData.put("cityName", cityInput.getText().toString().trim());
                requestData.put("description", descriptionInput.getText().toString().trim());

                RequestManager requestManager = new RequestManager();

                requestManager.postWithDialog(this, AppConfig.queryUrl, requestData, new ResponseCallback() {
                    @Override
                    public void onError(ResultStatus status, String message, String detail) {
                        // On failure the form stays open with its input so the user can submit
                        // again.
                        Toast.makeText(QueryActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(@Nullable Object response, @Nullable String message, @Nullable String detail) {
                        // The server's message is shown before the screen closes.
                        Toast.makeText(QueryActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

                break;

            case R.id.activity_query_back:
                onBackPressed();
                break;

            case R.id.edit_city:

                // With no cities loaded the dialog is skipped, and the snackbar action retries the
                // fetch.
                if(cities==null ||  cities.isEmpty()){
                    Snackbar.make(findViewById(R.id.query_container), "Cities not available", Snackbar.LENGTH_SHORT)
                            .setAction("Get Cities", this::onRetryClick)
                            .show();
                    return;
                }

                showCityDialog();

                break;
        }
    }


    public final void showCityDialog(){


        // show() comes first because the dialog builds its content view only when shown; a
        // findViewById before that would not find the list.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.city_dialog_list)
                .show();


        ListView cityList = dialog.findViewById(R.id.city_list);


        cityList.setAdapter(new ArrayAdapter<NamedItem>(this, android.R.layout.simple_list_item_single_choice, cities) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // simple_list_item_single_choice rows are CheckedTextView, and ArrayAdapter fills
                // their text from each NamedItem's toString().
                CheckedTextView item = (CheckedTextView)super.getView(position, convertView, parent);

                item.setTextColor(Color.BLACK);
                // A row is checked when its text matches the current city text, ignoring case, so
                // the mark follows the field and not selectedCityIndex.
                item.setChecked(cityInput.getText().toString().equalsIgnoreCase(item.getText().toString()));

                return item;
            }
        });


        // Scrolling waits for the first layout pass, when the list has its size. The listener
        // removes itself, so the scroll happens once per dialog.
        cityList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                cityList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                cityList.smoothScrollToPositionFromTop(selectedCityIndex, 0, 0);
            }
        });


        cityList.setOnItemClickListener((parent, view, position, id) -> {

            cityInput.setText(((CheckedTextView)view).getText().toString() );
            dialog.dismiss();
            // Kept so the next dialog opens scrolled to this row.
            selectedCityIndex = position;
        });

    }

    public final void showNetworkIssue(boolean show, String message){

        // Does nothing when the layout has no panel view.
        if(networkIssueLayout != null){
            if(show){

                networkIssueLayout.setVisibility(View.VISIBLE);

                ImageButton retry = networkIssueLayout.findViewById(R.id.disconnected_btn);

                TextView networkMessage = networkIssueLayout.findViewById(R.id.disconnected_text);

                networkMessage.setText(message);

                // A new listener each time the panel is shown replaces the previous one.
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCities();
                    }
                });

            } else {

                networkIssueLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.markActive(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.markInactive();
    }
}
