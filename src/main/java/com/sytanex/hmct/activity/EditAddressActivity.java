/*
 * Lets the user add a new shipping address or edit an existing one. The mode depends on whether
 * the launching intent carries a serialized address under "data". onCreate binds the form and
 * starts an asynchronous fetch of the province list; when the list arrives on the UI thread, an
 * edit session matches the stored province and city names against it to find the current
 * selection. The province and city pickers build single-choice dialogs from that list and the
 * shared selection fields. save checks the fields in a fixed order before sending a create or
 * update request, and a successful save or delete closes the screen.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DAddress;
import com.sytanex.hmct.dto.DCity;
import com.sytanex.hmct.dto.DProvince;
import com.sytanex.hmct.dto.DProvinces;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    private View delete;
    private View delete_layout;
    private EditText edit_address;
    private EditText edit_zip;
    private View edit_layout;
    private EditText edit_name;
    private EditText edit_phone;
    private TextView edit_city;
    private TextView edit_province;
    private TextView main_title_text;
    /**
     * True when the intent carried an address; it decides the title, whether edit_layout is shown,
     * whether the form is prefilled, and which request save sends.
     */
    private boolean isEdit;
    /**
     * The address passed in by the caller; null in add mode.
     */
    private DAddress dAddress;
    private View check_layout;
    private ImageView check_image;
    private View rightLayout;
    private View edit_province_layout;
    private View edit_city_layout;
    /**
     * Whole province list from the server; it stays null until the fetch in updateProvinces
     * succeeds.
     */
    private DProvinces dProvinces;
    /**
     * Current province and city selection; save refuses to send until both are non-null, and
     * picking a new province resets dCity to null.
     */
    private DCity dCity;
    private DProvince dProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent, which puts the screen in add
        // mode.
        dAddress = (DAddress) getIntent().getSerializableExtra("data");
        if (dAddress == null) {
            isEdit = false;
        } else {
            isEdit = true;
        }
        setContentView(R.layout.activity_edit_address);
        main_title_text = (TextView) findViewById(R.id.main_title_text);
        edit_layout = findViewById(R.id.edit_layout);
        rightLayout = findViewById(R.id.rightLayout);
        // Every clickable view is routed to onClick, which tells them apart by id; the province,
        // city and delete text views and their surrounding layouts both register, so a tap on
        // either one opens the same action.
        rightLayout.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete_layout = findViewById(R.id.delete_layout);
        delete.setOnClickListener(this);
        delete_layout.setOnClickListener(this);
        check_layout = findViewById(R.id.check_layout);
        check_layout.setOnClickListener(this);
        check_image = (ImageView) findViewById(R.id.check_image);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_zip = (EditText) findViewById(R.id.edit_zip);
        edit_city = (TextView) findViewById(R.id.edit_city);
        edit_city.setOnClickListener(this);
        edit_city_layout = findViewById(R.id.edit_city_layout);
        edit_city_layout.setOnClickListener(this);
        edit_province = (TextView) findViewById(R.id.edit_province);
        edit_province.setOnClickListener(this);
        edit_province_layout = findViewById(R.id.edit_province_layout);
        edit_province_layout.setOnClickListener(this);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_name = (EditText) findViewById(R.id.edit_name);
        if (isEdit) {
            main_title_text.setText("编辑收货地址");
            edit_layout.setVisibility(View.VISIBLE);
            edit_name.setText(dAddress.getName());
            edit_phone.setText(dAddress.getPhone());
            edit_address.setText(dAddress.getAddress());
            edit_zip.setText(dAddress.getZip());
            // The default-address flag is kept as the selected state of check_image, and save
            // reads it back from there.
            check_image.setSelected(dAddress.isUse());
        } else {
            main_title_text.setText("新增收货地址");
            edit_layout.setVisibility(View.GONE);
        }
        // The province list is fetched in both modes so the pickers have data; only edit mode also
        // uses it to restore a selection.
        updateProvinces();
    }

    private void updateProvinces() {
        // The JSON response is parsed as DProvinces. The work is posted with runOnUiThread because
        // it touches fields and views shared with the click handlers.
        Net.get(true, JsonAction.ACTION_LIST_PROVINCE, this, new JsonCallBack() {
            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dProvinces = (DProvinces) responseObject;
                        // In add mode the list is only stored, and the province and city labels
                        // stay empty until the user picks.
                        if (isEdit) {
                            // Matches by name without breaking, so if two provinces share a name
                            // the last one wins; if none matches, dProvince stays null and the
                            // city search is skipped.
                            for (int i = 0; i < dProvinces.getProvinces().size(); i++) {
                                if (dAddress.getProvince().equals(dProvinces.getProvinces().get(i).getProvinceName())) {
                                    dProvince = dProvinces.getProvinces().get(i);
                                }
                            }
                            if (dProvince != null) {
                                for (int i = 0; i < dProvince.getCitys().size(); i++) {
                                    if (dAddress.getCity().equals(dProvince.getCitys().get(i).getCitysName())) {
                                        dCity = dProvince.getCitys().get(i);
                                    }
                                }
                            }
                            // Writes the restored names into the labels; an unmatched province or
                            // city shows as an empty string.
                            updateProvincesAndCity();
                        }
                    }
                });
            }
        }, DProvinces.class, null, null);
    }

    /**
     * Mirrors dProvince and dCity into the two labels, using an empty string for null; it is
     * called after each change to either selection.
     */
    private void updateProvincesAndCity() {
        if (dProvince == null) {
            edit_province.setText("");
        } else {
            edit_province.setText(dProvince.getProvinceName());
        }
        if (dCity == null) {
            edit_city.setText("");
        } else {
            edit_city.setText(dCity.getCitysName());
        }
    }

    private void save() {
        String phone = edit_phone.getText().toString();
        String name = edit_name.getText().toString();
        String address = edit_address.getText().toString();
        String zip = edit_zip.getText().toString();

        // Checks run in this order and stop at the first failure, which shows a toast and sends
        // nothing; for example, an empty name is reported even when the phone is empty too.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage("收货人不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("电话号码不能为空");
        } else if (dProvince == null) {
            ToastUtil.showMessage("请选择所在省份");
        } else if (dCity == null) {
            ToastUtil.showMessage("请选择所在城市");
        } else if (TextUtils.isEmpty(zip)) {
            ToastUtil.showMessage("邮编不能为空");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showMessage("详细地址不能为空");
        } else {
            // Province and city names come from the selected objects, not from the label text, so
            // they always match an entry in the fetched list.
            final DAddress newaddress = new DAddress();
            newaddress.setName(name);
            newaddress.setPhone(phone);
            newaddress.setZip(zip);
            newaddress.setAddress(address);
            newaddress.setProvince(dProvince.getProvinceName());
            newaddress.setCity(dCity.getCitysName());
            // Only edit mode sets the default flag and the id; the create request carries neither.
            if (isEdit) {
                newaddress.setUse(check_image.isSelected());
                newaddress.setId(dAddress.getId());
                // The address id is passed as the trailing argument of Net.put along with the new
                // body.
                Net.put(true, JsonAction.ACTION_UPDATE_ADDRESS, this, newaddress, new JsonCallBack() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        ToastUtil.showMessage("保存成功");
                        finish();
                    }
                }, DResponse.class, dAddress.getId());
            } else {
                Net.put(true, JsonAction.ACTION_CREATE_ADDRESS, this, newaddress, new JsonCallBack() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        ToastUtil.showMessage("保存成功");
                        finish();
                    }
                }, DResponse.class, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightLayout:
                save();
                break;
            case R.id.check_layout:
                // The flag toggles only when the loaded address is not already the default, so an
                // address that is already the default cannot be unset from this screen.
                if (!dAddress.isUse()) {
                    check_image.setSelected(!check_image.isSelected());
                }
                break;
            case R.id.edit_province_layout:
            case R.id.edit_province:
                // The picker opens only once the province list has loaded.
                if (dProvinces == null) {
                    break;
                }
                // A value of -1 tells setSingleChoiceItems to show no item as checked; it changes
                // only when the current province name is found in the list.
                int provinceCheckItem = -1;
                String[] provinceNames = new String[dProvinces.getProvinces().size()];
                for (int i = 0; i < dProvinces.getProvinces().size(); i++) {
                    provinceNames[i] = dProvinces.getProvinces().get(i).getProvinceName();
                    if (dProvince != null && dProvince.getProvinceName().equals(dProvinces.getProvinces().get(i).getProvinceName())) {
                        provinceCheckItem = i;
                    }
                }
                new AlertDialog.Builder(this).setSingleChoiceItems(provinceNames, provinceCheckItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking a province clears the city, because the old city belongs to the
                        // previous province's list and would otherwise pass validation.
                        dProvince = dProvinces.getProvinces().get(which);
                        dCity = null;
                        updateProvincesAndCity();
                    }
                }).show();
                break;
            case R.id.edit_city_layout:
            case R.id.edit_city:
                // The city picker does nothing until a province is chosen, since cities are read
                // from dProvince.
                if (dProvince != null) {
                    int cityCheckItem = -1;
                    String[] cityNames = new String[dProvince.getCitys().size()];
                    for (int i = 0; i < dProvince.getCitys().size(); i++) {
                        cityNames[i] = dProvince.getCitys().get(i).getCitysName();
                        // The current city is preselected by name; with no city chosen,
                        // cityCheckItem stays -1.
                        if (dCity != null && dCity.getCitysName().equals(dProvince.getCitys().get(i).getCitysName())) {
                            cityCheckItem = i;
                        }
                    }
                    new AlertDialog.Builder(this).setSingleChoiceItems(cityNames, cityCheckItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dCity = dProvince.getCitys().get(which);
                            updateProvincesAndCity();
                        }
                    }).show();
                }
                break;
            case R.id.delete_layout:
            case R.id.delete:
                // The delete request identifies the address by the id of the one that was loaded.
                Net.delete(true, JsonAction.ACTION_DELETE_ADDRESS, this, new JsonCallBack() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        ToastUtil.showMessage("删除成功");
                        finish();
                    }
                }, DResponse.class, dAddress.getId());
                break;
        }
    }
}
