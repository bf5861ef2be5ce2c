/*
 * Builds its form in code, a screenshot preview above three text fields, and handles Send itself.
 * send checks the fields, reads and encodes the screenshot, then makes two requests in a row. The
 * second starts only from the first one's success callback and takes the file name the server
 * returned. The dialog closes only after both succeed; any failure leaves it open with a toast.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.Consumer;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import org.json.JSONObject;

/**
 * Quote request for the configured product: shows the screenshot at path and asks for name, email
 * and mobile. Send uploads the screenshot (file upload, base64 in the form) and then posts the
 * request with the product's chosen parts and the uploaded file's name to RequestBOM.
 */
public class InfoDialog extends AlertDialog {

    private final ARProduct product;
    /**
     * Path of the screenshot file, which is both previewed and uploaded.
     */
    private final String path;
    private final EditText nameField;
    private final EditText emailField;
    private final EditText mobileField;

    public InfoDialog(Context context, ARProduct product, String path) {
        super(context);
        this.product = product;
        this.path = path;

        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(context);
        preview.setAdjustViewBounds(true);
        preview.setMaxHeight(AppUtils.intDpToPx(context, 200));
        // decodeFile returns null for an unreadable file, which leaves the preview empty.
        preview.setImageBitmap(BitmapFactory.decodeFile(path));
        form.addView(preview);
        // Fields appear in the form in the order they are added.
        nameField = addField(form, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailField = addField(form, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mobileField = addField(form, "Mobile", InputType.TYPE_CLASS_PHONE);

        setTitle("Request a quote: " + product.getName());
        setView(form);
        setButton(BUTTON_POSITIVE, "Send", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
        // Set once shown, so that a refused form keeps the dialog open.
        setOnShowListener(dialog -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> send()));
    }

    /**
     * Appends the field to the form and returns it, so the caller keeps a handle for reading its
     * text.
     */
    private EditText addField(LinearLayout form, String hint, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field);
        return field;
    }

    private void send() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String mobile = mobileField.getText().toString().trim();
        // All three values are trimmed first, so a field of only spaces counts as empty; the email
        // must also pass AppUtils.isValidEmail.
        if (name.isEmpty() || !AppUtils.isValidEmail(email) || mobile.isEmpty()) {
            Toast.makeText(getContext(), "Please enter your name, a valid email and your mobile number.", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> upload = new HashMap<>();
        // Only the last path segment is sent; for example, /x/Pictures/screenshot42.png gives
        // screenshot42.png.
        upload.put("fileName", new File(path).getName());
        try {
            // The whole file is read into memory, and NO_WRAP keeps the base64 text on one line
            // with no line breaks.
            upload.put("file", Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            Toast.makeText(getContext(), "The screenshot could not be read.", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> bom = new HashMap<>();
        bom.put("productId", product.getProdId());
        bom.put("name", name);
        bom.put("email", email);
        bom.put("mobile", mobile);
        // An unselected part is sent as an empty string, so every key is always present in the
        // request.
        bom.put("frameId", product.getSelectedFrame() != null ? product.getSelectedFrame().frameId : "");
        bom.put("frameColorId", product.getFrameColor() != null ? product.getFrameColor().colorId : "");
        bom.put("glassId", product.getSelectedGlass() != null ? product.getSelectedGlass().glassId : "");
        bom.put("glassColorId", product.getGlassColor() != null ? product.getGlassColor().colorId : "");
        bom.put("subTypeId", product.getSelectedSubType() != null ? product.getSelectedSubType().subTypeId : "");
        bom.put("handleId", product.getSelectedHandle() != null ? product.getSelectedHandle().handleId : "");
        bom.put("handleColorId", product.getHandleColor() != null ? product.getHandleColor().colorId : "");
        bom.put("meshGrillId", product.getSelectedMeshGrill() != null ? product.getSelectedMeshGrill().meshGrillId : "");

        // One RequestManager serves both posts of this send.
        RequestManager requests = new RequestManager();
        requests.postWithDialog(getContext(), AppConfig.fileUploadUrl, upload, new Reply(uploaded -> {
            // The upload reply's data is read as a JSONObject, and optString yields an empty
            // string when it has no fileName. This put happens before the second post, so bom is
            // sent with image included.
            bom.put("image", ((JSONObject) uploaded).optString("fileName"));
            requests.postWithDialog(getContext(), AppConfig.requestBomUrl, bom, new Reply(sent -> {
                Toast.makeText(getContext(), "Your quote request has been sent.", Toast.LENGTH_LONG).show();
                // Reached only when both posts have succeeded.
                dismiss();
            }));
        }));
    }

    /**
     * Hands the reply's data to next; a failure is shown to the user and the dialog stays open.
     */
    private class Reply implements ResponseCallback {
        /**
         * Called with the reply data on success only.
         */
        private final Consumer<Object> next;

        Reply(Consumer<Object> next) {
            this.next = next;
        }

        @Override
        public void onSuccess(Object data, String message, String url) {
            next.accept(data);
        }

        @Override
        public void onError(ResultStatus status, String message, String url) {
            // next is not called, so the chain stops and the dialog stays open for another Send.
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
