package com.iflytek.cip.customview.gesture;

public class PersonAuthEditDialog extends android.app.Dialog {
}
