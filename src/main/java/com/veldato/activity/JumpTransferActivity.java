/*
 * Transparent screen that checks the camera permission for a BTransEntity read from the
 * "key_picUrl" extra. For type 1 it finishes with RESULT_OK when the permission is already held,
 * and otherwise asks for it and finishes with the outcome. When the extra is missing it finishes
 * with RESULT_CANCELED.
 */
package com.veldato.activity;

import android.Manifest;
import android.os.Bundle;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.entity.BTransEntity;
import com.dalbevio.R;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 跳转处理activity 可能需要权限dialogactivity
 */

public class JumpTransferActivity extends BaseNormalActivityV2{
    private BTransEntity transEntity;
    /**
     * Matched against the code in onRequestPermissionsResult.
     */
    private final int requestCode       = 0x1;

    // 目前只处理camera权限
    private String[] permissions = {
            Manifest.permission.CAMERA,
    };

    // 读取必要数据
    private void readTransEntity(){
        Serializable obj = getIntent().getSerializableExtra("key_picUrl");
        // A null extra stays null and leads to RESULT_CANCELED; an extra of another type makes
        // this cast throw.
        transEntity = (BTransEntity) obj;
    }

    @Override
    protected void onResponse(Object object, boolean isSucc, int errCode, int requestId, int src) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);

        readTransEntity();

        if(null != transEntity){
            checkPermission(transEntity);
        }else{
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // 检查权限
    private void checkPermission(BTransEntity entity){
        // Only type 1 is acted on; for other types this method sets no result and does not finish.
        if(entity.mType == 1){  // 授权处理
            List<String> deniedPermissions = filterUngrantedPermissions(permissions);
            if(null != deniedPermissions && deniedPermissions.size() > 0){
                requestPermissions(deniedPermissions, requestCode);
            }else{  // 已有权限
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == this.requestCode){  // 权限申请返回
            // Rechecks the permissions after the dialog instead of reading grantResults; the
            // result is OK only if all of them are now held.
            boolean grantSucc = hasPermissions(this.permissions);
            int resultCode = grantSucc ? RESULT_OK : RESULT_CANCELED;
            setResult(resultCode);
            finish();
        }
    }
}
