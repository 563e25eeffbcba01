package com.velvenia.neets.module.personal;

/**
 * Another user's page: the personal page for the "updateUserId" extra, shown first with the
 * "avter" and "updateUserName" extras, with a follow button.
 */
public class OthersHomePageActivity extends PersonalHomePageActivity {
}
