/*
 * Stand-in for the device's native ProcessKiller library, not the real one.
 * JniInterface.KillAll() counts the processes in /proc owned by the current user
 * (getuid()) and kills none; it returns a one-line report.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>

JNIEXPORT jstring JNICALL
Java_com_torvanix_appclear_clean_1master_JniInterface_KillAll(JNIEnv *env, jclass cls)
{
    uid_t uid = getuid();
    int count = 0;
    char path[300];
    char message[128];
    struct dirent *entry;
    struct stat st;
    DIR *proc = opendir("/proc");

    (void) cls;
    if (proc != NULL) {
        while ((entry = readdir(proc)) != NULL) {
            if (!isdigit((unsigned char) entry->d_name[0])) {
                continue;
            }
            snprintf(path, sizeof(path), "/proc/%s", entry->d_name);
            if (stat(path, &st) == 0 && st.st_uid == uid) {
                count++;
            }
        }
        closedir(proc);
    }
    snprintf(message, sizeof(message),
             "Found %d processes for this user; none were killed (stand-in library).", count);
    return (*env)->NewStringUTF(env, message);
}
