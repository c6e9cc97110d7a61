/*
 * Process-wide holder that lazily creates and caches shared screen objects (the login dialog, two
 * fragments, a photo activity and a load dialog) so that callers reuse the same instances.
 * DismissDialogFragment releases the login dialog and destoryMemberFragment releases the member
 * fragment, so the next getter call for either builds a new one.
 */
package com.sybeto.charactercamera.newlogin;

import android.content.Context;

import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.ShowPhotoActivity;
import com.sybeto.charactercamera.frag.MemberFragment;
import com.sybeto.charactercamera.frag.PersonalNativeFragment;

public class LoginDialogManager {
 private static LoginDialogManager instance;
 private LoginDialogFragment dialogFragment;
 private PersonalNativeFragment personalNativeFragment;
 private MemberFragment memberFragment;
 private ShowPhotoActivity showPhotoActivity;
 private LoadDialog loadDialog;
 private Context loadDialogContext;
 /**
  * The instance is created on the first call and returned unchanged after that.
  */
 public static LoginDialogManager GetInstance(){
	 if(instance==null){
		 instance = new LoginDialogManager();
	 }
	 return instance;
 }
 public PersonalNativeFragment getPersonalNativeFragment(){
	 if(personalNativeFragment==null){
		 personalNativeFragment = new PersonalNativeFragment();
	 }
	 return personalNativeFragment;
 }
 public MemberFragment getMemberFragment(){
	 if(memberFragment==null){
		 memberFragment = new MemberFragment();
	 }
	 return memberFragment;
 }
 public void destoryMemberFragment(){
	 if(memberFragment!=null){
		 memberFragment = null;
	 }
 }
 public ShowPhotoActivity getShowPhotoActivity(){
	 if(showPhotoActivity==null){
		 showPhotoActivity = new ShowPhotoActivity();
	 }
	 return showPhotoActivity;
 }
 public LoadDialog getLoadDialog(Context context){
	 // A new LoadDialog is built whenever the given context differs by reference from the one that
	 // built the cached dialog. Each context therefore gets its own dialog, and switching back to
	 // an earlier context builds another one.
	 if(loadDialog==null || loadDialogContext!=context){
		 loadDialog = new LoadDialog(context);
		 loadDialogContext = context;
	 }
	 return loadDialog;
 }
 public LoginDialogFragment getDialogFragment(){
	 if(dialogFragment==null){
		 dialogFragment = new LoginDialogFragment();
	 }
	 return dialogFragment;
 }
 
 /**
  * Clearing the reference after dismiss makes the next getDialogFragment call return a fresh
  * fragment.
  */
 public void DismissDialogFragment(){
	 if(dialogFragment!=null){
		 dialogFragment.dismiss();
		 dialogFragment = null;
	 }
 }
}
