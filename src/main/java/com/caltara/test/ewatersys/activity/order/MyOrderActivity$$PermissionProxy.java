/*
 * Routes MPermissions callbacks for MyOrderActivity. A grant with request code 2 calls
 * requestCameraSuccess and a denial calls requestCameraFailed; other codes are ignored.
 * needShowRationale always returns false, and rationale does nothing.
 */
package com.caltara.test.ewatersys.activity.order;

import com.zhy.m.permission.PermissionProxy;

public class MyOrderActivity$$PermissionProxy implements  PermissionProxy<MyOrderActivity> {

  @Override
  public void grant(MyOrderActivity source, int requestCode) {
   switch (requestCode){
     case 2:
       source.requestCameraSuccess();
       break;
   }
  }

  @Override
  public void denied(MyOrderActivity source, int requestCode) {
   switch (requestCode){
     case 2:
       source.requestCameraFailed();
       break;
   }
  }

  @Override
  public void rationale(MyOrderActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
   return false;
  }
}
