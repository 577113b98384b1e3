/*
 * Turns the text input popup into a nickname prompt. After the base dialog is shown, it sets the
 * field to text with sentence capitals and renames the positive button to Save. It can also make
 * the dialog non-cancelable by hiding Cancel and ignoring back presses and outside touches. Save
 * gets its own click listener: while the field is empty it keeps the dialog open and shows a
 * toast; otherwise it dismisses the presenter with the entered text.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;

public class UserNicknameInputPopup extends TextInputPopup {
    private final boolean cancelable;

    public UserNicknameInputPopup(Context context) {
        // Defaults to a cancelable dialog.
        this(context, true);
    }

    public UserNicknameInputPopup(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
    }

    private void setupEditText() {
        EditText editText = (EditText) dialog.findViewById(R.id.prompt_dialog_edittext);
        // Replaces the input type the base class set with plain text and this flag.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Moves the cursor back to the end of the text after the input type change.
        editText.setSelection(editText.getText().length());
    }

    private void setupSaveButtonOnClickListener(final PopupPresenter presenter) {
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // A View listener set straight on the button replaces AlertDialog's own click handling, so
        // the dialog no longer closes by itself on Save and the empty check can keep it open.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredNickname =
                        ((EditText) dialog.findViewById(R.id.prompt_dialog_edittext))
                                .getText()
                                .toString();
                // Only a zero-length string is refused; a nickname of just spaces passes this
                // check.
                if (enteredNickname.isEmpty()) {
                    Toast.makeText(getContext(), R.string.nickname_should_not_be_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    presenter.dismiss();
                    presenter.onDismissed(enteredNickname);
                }
            }
        });
    }

    @Override
    public void show(Parcelable props, boolean animate, PopupPresenter presenter) {
        show((TextInputDialogInfo) props, animate, presenter);
    }

    @Override
    public void show(TextInputDialogInfo value, boolean animated,
                     final PopupPresenter presenter) {
        super.show(value, animated, presenter);
        // Runs after super.show because the dialog's views and buttons exist only once it is
        // shown.
        setupEditText();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // GONE rather than INVISIBLE, so the hidden Cancel button takes no space.
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveButton.setText(R.string.save);
        setupSaveButtonOnClickListener(presenter);
    }
}
