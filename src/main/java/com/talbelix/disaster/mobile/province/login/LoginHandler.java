/*
 * Builds the ordered two-step login sequence that LoginActivity executes. The first process
 * fetches the user's administrative relation with the account and password, checks its region
 * level against R.array.auth_level, then creates the User, saves it through UserDao when
 * auto-login is on, and sets it on the app. The second process builds its URL from the relation
 * read via getUser_2() on the app and replaces that relation with the sub-relation result. Both
 * steps cast the context to SuperActivity, so it must be one.
 */
package com.talbelix.disaster.mobile.province.login;

import android.content.Context;

import com.talbelix.disaster.mobile.expt.ServerException;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.User;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.process.AbProcessCallbackListener;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.UserDao;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class LoginHandler extends AbServiceHandler {

    /**
     * Returns true when any entry equals the level's toString(); a null or empty array gives
     * false. Example: level 2 gives "2" and matches "2", but a BigDecimal of 2.0 gives "2.0" and
     * does not match.
     */
    public static final boolean loginAuthentication(String[] strs, CreditionRelation relation) {
        if (null==strs||strs.length==0) {
            return false;
        }
        BigDecimal level = relation.getCivilRegionalism().getCivilRegionalismLevel().getCivilRegionalismLevelNumber();
        for (String s : strs) {
            if (s.equals(level.toString())) {
                return true;
            }
        }
        return false;
    }
    
    public static List<IServiceProcess> buildLoginProcess(final Context context, final String account, final String password, final boolean isAutoLogin) {
        // The relation query comes first in the list, and the sub-relation query reads a relation
        // from the app object when it builds its URL.
        List<IServiceProcess> mProcessList = new ArrayList<IServiceProcess>();
        // 查询行政关系
        mProcessList.add(new OnQueryRelationProcess(new AbProcessCallbackListener<Void, CreditionRelation>() {

            @Override
            public String getUrl(Object... params) {
                // The login URL carries the account and password themselves.
                return Constants.RestfulUrlConstants.getUrlByLogin(context, account, password);
            }

            @Override
            public void getResult(CreditionRelation result) throws ServerException {
                String[] autoLevel = context.getResources().getStringArray(R.array.auth_level);
                // A level mismatch throws before any User is created or stored, and execute
                // rewraps this as an Exception with the same message.
                if (!loginAuthentication(autoLevel, result)) {
                    throw new ServerException("用户行政区划级别不匹配！");
                }
                User user = new User(account, password, result.getCivilRegionalism().getCivilRegionalismName(), result);
                // The user is persisted only when auto-login was checked, but it is set on the app
                // either way.
                if (isAutoLogin) {
                    UserDao userDao = new UserDao(context);
                    userDao.addUser(user);
                }
                ((SuperActivity) context).getDisasterApp().setUser(user);
            }

        }));
        // 查询关联关系
        mProcessList.add(new OnQuerySubRelationProcess(new AbProcessCallbackListener<Void, CreditionRelation>() {
            @Override
            public String getUrl(Object... params) {
                CreditionRelation relation = ((SuperActivity) context).getDisasterApp().getUser_2().getRelation();
                // The sub-relation query uses the current relation's id and the fixed argument 1.
                return Constants.RestfulUrlConstants.getUrlByQuerySubRelations(context, relation.getCreditionRelationId(), 1);
            }

            @Override
            public void getResult(CreditionRelation result) {
                ((SuperActivity) context).getDisasterApp().getUser_2().setRelation(result);
            }
        }));

        return mProcessList;
    }

    /**
     * 查询行政区划对象关系
     */
    static class OnQueryRelationProcess implements IServiceProcess {

        /**
         * Supplies the URL for the GET and takes the parsed result.
         */
        private IProcessCallbackListener<Void, CreditionRelation> mListener;

        public OnQueryRelationProcess(IProcessCallbackListener<Void, CreditionRelation> listener) {
            this.mListener = listener;
        }

        /**
         * There is no pre-step or post-step; all the work happens in execute.
         */
        @Override
        public void befor(Object... obj) {
        }

        @Override
        public Object execute(Object... obj) throws Exception {
            try {
                // GETs the relation, passes it to the listener, and returns it. Any exception,
                // including the listener's ServerException, is rethrown as a plain Exception that
                // keeps only the message.
                CreditionRelation result = RestfulUtil.onGet(CreditionRelation.class, mListener.getUrl());
                mListener.getResult(result);
                return result;
            } catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        @Override
        public void after(Object obj) {
        }

    }
    
    
    /**
     * 查询关联所有下级对象关系
     */
    static class OnQuerySubRelationProcess implements IServiceProcess {

        /**
         * Supplies the sub-relation URL and stores the result on the app's user.
         */
        private IProcessCallbackListener<Void, CreditionRelation> mListener;

        public OnQuerySubRelationProcess(IProcessCallbackListener<Void, CreditionRelation> listener) {
            this.mListener = listener;
        }

        @Override
        public void befor(Object... obj) {
        }

        @Override
        public Object execute(Object... obj) throws Exception {
            try {
                // Works like the relation query: the listener's getResult runs before the result
                // is returned, and failures are rethrown keeping only the message.
                CreditionRelation result = RestfulUtil.onGet(CreditionRelation.class, mListener.getUrl());
                mListener.getResult(result);
                return result;
            } catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        @Override
        public void after(Object obj) {
        }

    }

}
