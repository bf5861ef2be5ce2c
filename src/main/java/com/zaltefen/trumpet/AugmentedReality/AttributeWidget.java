/*
 * Shows a row of image-and-name tiles, one per block, and under them the options of the chosen
 * block as checkboxes or radio buttons, depending on the mode fixed at construction. setData must
 * run first, because it inflates the layout, finds the groups and builds the tiles. A tile click,
 * selectFirstBlock or selectNextBlock then calls showBlock, which rebuilds the option controls
 * from the block's options and restores its stored selectedValue. Changes are written back to that
 * block and reported through SelectionListener, so each block remembers its choice when the user
 * switches between blocks.
 */
package com.zaltefen.trumpet.AugmentedReality;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltefen.trumpet.R;

import app.core.AppUtils;
import app.core.ScreenUtils;

import java.util.LinkedHashMap;

public class AttributeWidget extends FrameLayout {

    public LayoutInflater inflater;
    public View rootView = null;

    public LinearLayout attributeLayout;
    public RadioGroup radioGroup;
    public LinearLayout checkboxGroup;
    public SelectionListener listener;
    public String attributeKey;
    public boolean checkBoxMode = false;
    /**
     * Iteration order is display order, and selectFirstBlock and selectNextBlock index into it;
     * setData replaces this with the caller's map.
     */
    public LinkedHashMap<String, Block> blocks = new LinkedHashMap<>();
    public Context context;

    /**
     * Only this constructor stores context and the mode. The inflater in setData and the new
     * option views in showBlock both need that context.
     */
    public AttributeWidget(Context context, boolean checkBoxMode) {
        super(context);
        this.context = context;
        this.checkBoxMode = checkBoxMode;
    }

    /**
     * Leaves context null and checkBoxMode false.
     */
    public AttributeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * selectedValue takes this option's value on check and is cleared on uncheck. The listener gets
     * null as the option when the box is unchecked.
     */
    private void onCheckBoxChanged(Block block, Option option, CompoundButton buttonView, boolean isChecked) {
        block.selectedValue = isChecked ? option.value : null;
        // The listener is called with no null check, so setData must have been given one before
        // any box is toggled. Each box overwrites the single selectedValue: check A then B and it
        // holds B's value, and unchecking A afterwards sets it to null.
        listener.onOptionSelected(attributeKey, block, isChecked ? option : null);
    }

    private void onRadioChanged(Block block, RadioGroup group, int checkedId) {
        // The tag was set to the button's Option in showBlock, and checkedId is the id of the
        // button that became checked.
        Option selectedOption = ((Option) radioGroup.findViewById(checkedId).getTag());
        block.selectedValue = selectedOption.value;
        listener.onOptionSelected(attributeKey, block, (Option) radioGroup.findViewById(checkedId).getTag());
    }

    private void onBlockClicked(View item, Block block, View v) {
        // These static fields are reset before showBlock, so the listener's onBlockSelected
        // already sees the reset values.
        WorkAreaActivity.selectedIndex = 0;
        WorkAreaActivity.initialSwitch = false;
        WorkAreaActivity.subTypeSwitch = false;
        // Clearing every tile before selecting the clicked one leaves exactly one highlighted.
        for (Block b : blocks.values()) {
            if (b.view != null) b.view.setSelected(false);
        }
        item.setSelected(true);
        showBlock(block);
    }

    public final void showBlock(Block block) {

        // Runs before the option views are rebuilt, so the listener learns of the block before any
        // option callback for it.
        if (listener != null) {
            listener.onBlockSelected(attributeKey, block);
        }

        if (checkBoxMode) {
            radioGroup.removeAllViews();
            checkboxGroup.removeAllViews();

            for (Option option : block.options.values()) {

                CheckBox checkbox = new CheckBox(context);
                checkbox.setText(option.label);
                checkbox.setTextColor(Color.WHITE);
                checkbox.setTag(option);

                checkboxGroup.addView(checkbox);
                // The box is checked before its listener is attached on the next line, so
                // restoring the state does not call onCheckBoxChanged. The match is
                // case-sensitive, unlike radio mode.
                checkbox.setChecked(block.selectedValue == null ? false : block.selectedValue.equals(option.value));

                checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckBoxChanged(block, option, buttonView, isChecked));
            }

        } else {

            checkboxGroup.removeAllViews();

            radioGroup.removeAllViews();
            radioGroup.setOnCheckedChangeListener(null);

            for (Option option : block.options.values()) {

                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(option.label);
                radioButton.setButtonDrawable(R.drawable.radio_btn2_toggle);
                radioButton.setPadding(5, 5, 5, 5);
                radioButton.setTextColor(Color.WHITE);
                radioButton.setTag(option);

                radioGroup.addView(radioButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Attached before the stored choice is restored below, so restoring it calls
            // onRadioChanged. That writes the matched option's own value back, for example a
            // stored "red" becomes "Red", and reports the option to the listener.
            radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onRadioChanged(block, radioGroup, i));

            // An empty stored value is treated like null and falls through to the first option.
            if (block.selectedValue != null && !block.selectedValue.isEmpty()) {

                // Falls back to the first option when no option matches the stored value
                boolean selectedDefault = true;

                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    // Case-insensitive, and the first matching option wins.
                    if (((Option) radioGroup.getChildAt(j).getTag()).value.equalsIgnoreCase(block.selectedValue)) {
                        ((RadioButton) radioGroup.getChildAt(j)).setChecked(true);
                        selectedDefault = false;
                        break;
                    }
                }

                if (selectedDefault) {
                    // A block with no options leaves nothing checked and sends no option callback.
                    if (radioGroup.getChildCount() > 0) {
                        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    }
                }

            } else {
                if (radioGroup.getChildCount() > 0) {
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                }
            }
        }
    }

    /**
     * Needs the inflater and attributeLayout from setData. Each block's tile is kept in block.view
     * for later highlighting.
     */
    public final void buildBlockViews() {
        attributeLayout.removeAllViews();

        for (Block block : blocks.values()) {

            // Inflated without a parent; its size comes from the 90 dp wide, full-height params
            // given to addView below.
            View item = inflater.inflate(R.layout.view_attribute_block, null);
            ImageView img = item.findViewById(R.id.att_image);
            TextView name = item.findViewById(R.id.att_name);

            img.setImageResource(block.imageResId);
            name.setText(block.name);

            item.setOnClickListener(v -> onBlockClicked(item, block, v));
            block.view = item;
            item.setSelected(false);

            attributeLayout.addView(item, new FrameLayout.LayoutParams(AppUtils.intDpToPx(context, 90), LayoutParams.MATCH_PARENT));
        }
    }

    public void setData(String attributeKey, LinkedHashMap<String, Block> blocks, SelectionListener listener) {
        this.listener = listener;
        this.attributeKey = attributeKey;
        this.blocks = blocks;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The "large" and "xLarge" size names, compared case-insensitively, get the wide layout;
        // any other name gets the small one.
        if (ScreenUtils.getScreenSizeName(context).equalsIgnoreCase("large") || ScreenUtils.getScreenSizeName(context).equalsIgnoreCase("xLarge")) {
            rootView = inflater.inflate(R.layout.view_attribute_widget, null);
        } else {
            rootView = inflater.inflate(R.layout.view_attribute_widget_small, null);
        }


        attributeLayout = rootView.findViewById(R.id.attributeLay);
        radioGroup = rootView.findViewById(R.id.radiogp);
        checkboxGroup = rootView.findViewById(R.id.checkboxGp);

        // Only the group for the current mode is visible.
        radioGroup.setVisibility(checkBoxMode ? GONE : VISIBLE);
        checkboxGroup.setVisibility(checkBoxMode ? VISIBLE : GONE);

        buildBlockViews();

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void getTabView() {
    }

    /**
     * Unlike a tile click, this leaves the WorkAreaActivity fields unchanged.
     */
    public void selectFirstBlock() {
        for (Block b : blocks.values()) {
            if (b.view != null) b.view.setSelected(false);
        }
        if (blocks.size() > 0) {
            ((Block) blocks.values().toArray()[0]).view.setSelected(true);
            showBlock(((Block) blocks.values().toArray()[0]));
        }
    }

    /**
     * pos is the index of the current block. With three blocks, pos 1 shows index 2. With pos 2,
     * index 3 is out of range, so every tile is left unhighlighted and the previous options stay
     * shown.
     */
    public void selectNextBlock(int pos) {

        int selectedPos = pos + 1;
        for (Block b : blocks.values()) {
            if (b.view != null) b.view.setSelected(false);
        }
        if (blocks.size() > 0) {
            if (selectedPos < blocks.size()) {
                ((Block) blocks.values().toArray()[selectedPos]).view.setSelected(true);
                showBlock(((Block) blocks.values().toArray()[selectedPos]));

            }
        }
    }

    /**
     * Changes only the highlight and does not call showBlock.
     */
    public void setTabSelected(View view) {
        for (Block b : blocks.values()) {
            if (b.view != null) b.view.setSelected(false);
        }
        view.setSelected(true);
    }

    public static class Block {
        public String name;
        public int imageResId;
        public LinkedHashMap<String, Option> options = new LinkedHashMap<>();
        public String selectedValue;
        public View view;
    }

    public interface SelectionListener {
        void onBlockSelected(String attributeKey, Block block);

        void onOptionSelected(String attributeKey, Block block, Option option);
    }

    /**
     * value is matched against Block.selectedValue and label is the visible text; this class reads
     * neither code nor hint.
     */
    public static class Option {
        public String value;
        public String label;
        public String code;
        public String hint;
    }
}
