/*
 * Base activity that labels its recent-tasks entry with the applet's name and icon, and brings the
 * main task forward when leaving. When an ECWebFragment's view is created, the fragment callbacks
 * observe its port detail LiveData. Each value becomes a TaskDescription that is built off the
 * main thread and then applied. The callbacks unregister themselves once the first value arrives.
 * On the root fragment, a back press finishes or moves the task to the background. Both paths
 * first call backToMain.
 */
package com.quaralia.ec.process

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.weex.ECWeexFragment
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 保活进程中承载微应用的Activity基类
 */
abstract class ECKeepAliveActivity : ECWebActivity() {

    /**
     * Looked up from the application context once, when the activity object is constructed.
     */
    private val activityManager: ActivityManager = EpointUtil.getApplication()
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /**
     * Each of ECAliveA through ECAliveE returns its own class name here.
     */
    abstract fun provideAliveProcessName(): String

    val mFragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager, f: Fragment,
                v: View, savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                if (f is ECWebFragment) {
                    // The observer is bound to the activity's lifecycle, so it stays attached
                    // after the callbacks unregister below, and later values still refresh the
                    // task description.
                    f.viewModel.appletPortDetailLiveData.observe(this@ECKeepAliveActivity) {
                        //设置最近任务上需要显示的名称
                        lifecycleScope.launch {
                            // flowOn moves the icon work to Dispatchers.IO, while collect and
                            // setTaskDescription stay on lifecycleScope's main dispatcher. A
                            // thrown error is printed and that update is skipped.
                            flow<ActivityManager.TaskDescription> {
                                //微应用logo
                                val taskLogo = if (it.desktopicon.isNullOrEmpty()) it.icon else it.desktopicon
                                // A non-empty desktopicon wins over icon. With no image delegator
                                // registered, the bitmap is null and only the name is shown.
                                val localImageBitmap = ECThirdLibDelegatorRegister.imageDelegator?.convertBitmap(
                                    EpointUtil.getApplication(),
                                    taskLogo
                                )
                                emit(ActivityManager.TaskDescription(it.name, localImageBitmap))
                            }
                                .flowOn(Dispatchers.IO)
                                .catch { it.printStackTrace() }
                                .collect {
                                    setTaskDescription(it)
                                }
                        }

                        //拿到后即可反注册了
                        supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing false reports only fragments held directly by this activity's manager, not
        // nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false)
    }

    override fun onStart() {
        super.onStart()
        ECProcessManager.createECAliveGroupService()
    }

    override fun onDestroy() {
        Timber.tag(sGlobalTag).i(LogCreator.create("${javaClass.simpleName} destroy"))
        super.onDestroy()
    }

    /**
     * Every finish, including those triggered from onBackPressed, moves the main task forward
     * before this activity is removed.
     */
    override fun finish() {
        //返回主Activity的taskId，防止返回到hybrid的launchActivity了
        backToMain()
        super.finish()
    }

    override fun onBackPressed() {
        // Fragments are tagged with their count, so tag "1" is the root fragment. Deeper stacks
        // use the superclass's back handling.
        if (currentFragmentNum == 1) {
            val fragment = supportFragmentManager.findFragmentByTag("${currentFragmentNum}")
            if (fragment is ECWebFragment) {
                //如果是浏览器web，设置为保持在后台
                val config = fragment.viewModel.appletConfigLiveData.value
                // Only the exact value "dead" finishes. A null config or any other value keeps the
                // activity and sends its whole task to the background.
                if (config?.keepInMemory == "dead") {
                    finish()
                } else {
                    //返回主Activity的taskId，防止返回到hybrid的launchActivity了
                    backToMain()
                    moveTaskToBack(true)
                }
            } else if (fragment is ECWeexFragment) {
                //如果是weex，默认没有回退按钮
                val config = fragment.viewModel.appletConfigLiveData.value
                if (config?.keepInMemory == "dead") {
                    finish()
                } else {
                    //返回主Activity的taskId，防止返回到hybrid的launchActivity了
                    backToMain()
                    moveTaskToBack(true)
                }
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 将主Activity所在的任务移到前台
     */
    fun backToMain() {
        //从多任务中找到匹配的id
        activityManager.appTasks?.forEach { task ->
            val appTaskId = task?.taskInfo?.id?.toString()
            // Task ids are compared as strings with the stored value. When none match, no task is
            // moved.
            if (appTaskId == LocalKVUtil.getConfigValue("ec_main_taskId")) {
                //回到前台
                task.moveToFront()
            }
        }
    }
}
