/*
 * Drives the organisation browser in the choose-person widget, walking a tree of units and keeping
 * the path from the root to the shown unit in parentOUList. The value given to setType decides how
 * start() fills rootBean. Types 1 and 2 fetch the root's children, and type 3 shows the root
 * without a request. Types 4 and 5 wait for updateDimensionData, which builds the root from the
 * activity's dimension data or from the starred-user request. requestOUBeanData fetches one unit's
 * children into the clicked bean itself, appends that bean to the path and passes both to the
 * view.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.model.ChoosePersonModuleModel;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChoosePersonModulePresenter implements IChoosePersonModule.IPresenter {
    /**
     * 后台返回的组织单位第一层级的ouguid时传入的参数.进行判断处理(需要隐藏掉)不显示该单位瞎眼而只显示第一层级的单位
     */
    public static final String ROOT_BEAN_GUID = "root_bean_guid";
    public final IChoosePersonModule.IView view;
    public final IPageControl pageControl;
    public final IChoosePersonModule.IModel model;
    /**
     * Supplies the signed-in user's ouguid and ouname, which become the root for type 2.
     */
    private ICommonInfoProvider mCommonInfoProvider;
    /**
     * 1：通讯录，默认就是通讯录。
     * 2：我所在部门。
     * 3：全局搜索。
     * 4：选择维度。
     * 5：常用联系人（星标）.
     */
    private int type = 1;
    /**
     * This is the breadcrumb path: its first element is the unit the browse began from, and its
     * last is the unit currently shown.
     */
    public final List<OUBean> parentOUList = new ArrayList<>();
    /**
     * 根布局.
     */
    private OUBean rootBean;

    public ChoosePersonModulePresenter(IChoosePersonModule.IView view, IPageControl pageControl) {
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        rootBean = new OUBean();
        this.view = view;
        this.pageControl = pageControl;
        this.model = new ChoosePersonModuleModel(pageControl.getContext());
    }

    @Override
    public OUBean getRootBean() {
        return rootBean;
    }

    @Override
    public void setRootBean(OUBean rootBean) {
        this.rootBean = rootBean;
    }

    @Override
    public List<OUBean> getParentOUList() {
        return parentOUList;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        // Out-of-range values fall back to the address book, so setType(7) or setType(0) stores 1.
        if (type > 5 || type < 1) {
            type = 1;
        }
        this.type = type;
    }

    @Override
    public void start() {
        // Types 4 and 5 only set the flag here; their data arrives later through
        // updateDimensionData.
        if (type == 3 || type == 4 || type == 5) {
            if (type == 3) {
                // Type 3 puts the root on the path and shows it at once without fetching anything.
                parentOUList.add(rootBean);
                view.updateList(rootBean, parentOUList);
                rootBean.isNeedGetDataFromInterent = true;
            } else {
                rootBean.isNeedGetDataFromInterent = false;
            }
        } else {
            if (type == 2) {
                //我所在部门
                rootBean.ouguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                rootBean.ouname = mCommonInfoProvider.getUserInfo().optString("ouname");
            } else {
                //通讯录
                rootBean.ouguid = ROOT_BEAN_GUID;
            }
            // The first fetch is skipped only when a builder exists and asks for network data
            // always.
            IChoosePerson.IBuilder builder = view.getBuilder();
            boolean isNotAlwaysGetDataFromInternet = true;
            if (builder != null) {
                isNotAlwaysGetDataFromInternet = !builder.isAlwaysUseNetData();
            }
            if (isNotAlwaysGetDataFromInternet) {
                requestOUBeanData(rootBean);
            }
            // This flag is set whether or not the fetch above ran.
            rootBean.isNeedGetDataFromInterent = true;
        }

    }

    @Override
    public void requestOUBeanData(final OUBean clickBean) {
        // Nothing is requested, and no callback fires, while the page control or its activity is
        // missing.
        if (pageControl != null && pageControl.getActivity() != null) {
            // 8版本使用维度接口.
            boolean use8API = VersionUtil.getMbFrameVersionContact() == 8;
            if (use8API) {
                String rootGuid = "";
                String ouguid;
                //ouguid的值为""的情况指定是获取的第一级的单位信息(就是顶级单位).
                ouguid = TextUtils.equals(clickBean.ouguid, ROOT_BEAN_GUID) ? rootGuid : clickBean.ouguid;
                // The dimension guid always comes from rootBean, not from the clicked unit. The
                // argument 1 selects the server provider route.
                model.getDepartment(ouguid, rootBean.dimensiongguid, 1, new SimpleCallBack<OUBean>() {
                    @Override
                    public void onResponse(OUBean bean) {

                        if (bean != null) {
                            // Child lists are replaced only when the reply has entries, so an
                            // empty reply leaves the clicked unit's earlier children in place.
                            if (bean.userlist.size() > 0) {
                                clickBean.userlist.clear();
                                clickBean.userlist.addAll(bean.userlist);
                            }
                            if (bean.oulist.size() > 0) {
                                clickBean.oulist.clear();
                                clickBean.oulist.addAll(bean.oulist);
                            }
                        }

                        //因为有可能是连续点击,所以需要专用判断去除重复的生成链路的生成导致的返回多次异常的情况.
                        if (parentOUList.size() > 0) {
                            // Example: with path [root, A], a second reply for A finds A last,
                            // removes it and adds it again, leaving [root, A] instead of [root, A,
                            // A].
                            OUBean newBean = parentOUList.get(parentOUList.size() - 1);
                            if (newBean.equals(clickBean)) {
                                parentOUList.remove(newBean);
                            }
                        }
                        parentOUList.add(clickBean);
                        //从当前单位列表跳转到联系人详情页面,再跳回到当前单位列表的话需要显示组织单位的名称.
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(clickBean.ouname)) {
                            clickBean.ouname = pageControl.getContext().getString(R.string.org_topou);
                        }
                        view.updateList(clickBean, parentOUList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        view.onRequestDataFailed();
                    }
                });
            } else {
                String rootGuid = "";
                // The older branch uses the OU-and-user method with the same sentinel-to-empty
                // mapping. Its reply is merged into the path exactly as in the branch above.
                String ouguid = TextUtils.equals(clickBean.ouguid, ROOT_BEAN_GUID) ? rootGuid : clickBean.ouguid;
                model.requestOUAndUserList(1, ouguid, new SimpleCallBack<OUBean>() {
                    @Override
                    public void onResponse(OUBean bean) {
                        if (bean != null) {
                            if (bean.userlist.size() > 0) {
                                clickBean.userlist.clear();
                                clickBean.userlist.addAll(bean.userlist);
                            }
                            if (bean.oulist.size() > 0) {
                                clickBean.oulist.clear();
                                clickBean.oulist.addAll(bean.oulist);
                            }
                        }
                        //因为有可能是连续点击,所以需要专用判断去除重复的生成链路的生成导致的返回多次异常的情况.
                        if (parentOUList.size() > 0) {
                            OUBean newBean = parentOUList.get(parentOUList.size() - 1);
                            if (newBean.equals(clickBean)) {
                                parentOUList.remove(newBean);
                            }
                        }
                        parentOUList.add(clickBean);
                        //从当前单位列表跳转到联系人详情页面,再跳回到当前单位列表的话需要显示组织单位的名称.
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(clickBean.ouname)) {
                            clickBean.ouname = pageControl.getContext().getString(R.string.org_topou);
                        }
                        view.updateList(clickBean, parentOUList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        view.onRequestDataFailed();
                    }
                });
            }

        }
    }

    /**
     * 更新维度.
     */
    @Override
    public void updateDimensionData() {
        // Type 4 builds the root locally without a request. Types other than 4 and 5 leave
        // everything unchanged.
        if (type == 4) {
            if (pageControl != null) {
                pageControl.hideLoading();
            }
            // rootBean becomes null when dealDimensionData finds no dimension data; the path and
            // the view are then left as they were.
            rootBean = dealDimensionData();
            if (rootBean != null) {
                parentOUList.clear();
                parentOUList.add(rootBean);
                view.updateList(rootBean, parentOUList);
            }
        }
        if (type == 5) {

            model.getStarUser(new SimpleCallBack<OUBean>() {
                @Override
                public void onResponse(OUBean bean) {
                    if (bean != null) {
                        parentOUList.clear();
                        // The starred-user bean replaces the whole path, so it is the only
                        // breadcrumb entry.
                        parentOUList.add(bean);
                        // The size check always holds right after the clear and add, so only the
                        // empty-name test decides whether the fallback title is used.
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(bean.ouname)) {
                            bean.ouname = pageControl.getContext().getString(R.string.contact_star_user);
                        }
                    } else {
                        // A null reply shows an empty bean while the path keeps its previous
                        // contents.
                        bean = new OUBean();
                    }
                    view.updateList(bean, parentOUList);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    view.onRequestDataFailed();
                }
            });

        }

    }

    /**
     * 处理维度的数据访问.
     */
    public OUBean dealDimensionData() {
        // Dimension data is read from the hosting activity's dimensionBean field. Null is returned
        // when the page is hosted by any other activity or when that field is null.
        Activity activity = pageControl.getActivity();
        if (activity instanceof ChoosePersonActivity) {
            DimensionBean dimensionBean = ((ChoosePersonActivity) activity).dimensionBean;
            if (dimensionBean != null) {
                OUBean bean = new OUBean();
                //第一级的数据.
                bean.dimensiongguid = dimensionBean.getDimensiongguid();
                bean.title = dimensionBean.getTitle();
                // The list is attached to the bean before it is filled. A null oulists leaves the
                // root with an empty child list.
                List<OUBean> oulist = new LinkedList<>();
                bean.oulist = oulist;
                List<DimensionBean.ouList> oulists = dimensionBean.getOulists();
                if (oulists != null) {
                    for (DimensionBean.ouList ouList : oulists) {
                        // Each dimension unit is copied into a new OUBean; only unit fields are
                        // set, and no users are added.
                        OUBean ouBean = new OUBean();
                        ouBean.fullouname = ouList.getFullouname();
                        ouBean.haschildou = ouList.getHaschildou();
                        ouBean.haschilduser = ouList.getHaschilduser();
                        ouBean.ismyou = ouList.getIsmyou();
                        ouBean.ordernum = ouList.getOrdernum();
                        ouBean.ouguid = ouList.getOuguid();
                        ouBean.ouname = ouList.getOuname();
                        ouBean.parentouguid = ouList.getParentouguid();
                        ouBean.usercount = ouList.getUsercount();
                        oulist.add(ouBean);
                    }
                }
                return bean;
            }
        }
        return null;
    }
}
