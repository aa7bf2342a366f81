#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in `initialize`).

- Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: classes.jar and
  libs/*.jar into target/classes (test AARs into target/test-classes), res/ rewritten for Debian's
  aapt (Android 10) into target/aar-res, assets into target/assets.
- Runs `aapt package` over src/main/res and the libraries' res, writing target/resources.ap_ and the
  app's R.java (nested classes made non-final); each other package whose code reads R gets a small
  R whose nested classes extend the app's.
- Writes Robolectric's com/android/tools/test_config.properties.
Work is skipped when its inputs are unchanged since the last run; class files that the AARs didn't
bring are removed from target/classes and target/test-classes, so every build compiles our sources anew
(no stale classes of deleted sources).
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1])
APP_PACKAGE = sys.argv[2]
# Our own packages whose code reads R besides the app's.
OWN_R_PACKAGES = [
    "hu.obroria.framework.core",
    "hu.obroria.framework.authentication",
    "hu.obroria.framework.remoteconfig",
]
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
MAX_SDK_QUALIFIER = 29  # framework-res.apk of Debian's aapt is API 29

T = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
AAR_DIR = os.path.join(T, "aar")
AAR_RES = os.path.join(T, "aar-res")
ASSETS = os.path.join(T, "assets")
R_GEN = os.path.join(T, "generated-sources/r")
R_RAW = os.path.join(T, "aapt-r")
AP = os.path.join(T, "resources.ap_")
CLASSES = os.path.join(T, "classes")
TEST_CLASSES = os.path.join(T, "test-classes")


def log(msg):
    print("[resources] " + msg, flush=True)


def tree_digest(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            st = os.stat(p)
            h.update(("%s %d %d\n" % (p, st.st_size, st.st_mtime_ns)).encode())
        elif os.path.isdir(p):
            for root, dirs, files in os.walk(p):
                dirs.sort()
                for f in sorted(files):
                    fp = os.path.join(root, f)
                    st = os.stat(fp)
                    h.update(("%s %d %d\n" % (fp, st.st_size, st.st_mtime_ns)).encode())
    return h.hexdigest()


def stamp_ok(name, digest):
    p = os.path.join(T, "stamps", name)
    return os.path.exists(p) and open(p).read() == digest


def write_stamp(name, digest):
    os.makedirs(os.path.join(T, "stamps"), exist_ok=True)
    with open(os.path.join(T, "stamps", name), "w") as f:
        f.write(digest)


def aars(kind):
    d = os.path.join(T, "aars", kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith(".aar")) if os.path.isdir(d) else []


def aar_name(path):
    return os.path.basename(path)[:-4]


def extract_jars(aar, dest):
    """classes.jar and libs/*.jar of one AAR into dest (a class folder)."""
    os.makedirs(dest, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                tmp = os.path.join(T, "tmp-" + os.path.basename(n))
                with open(tmp, "wb") as f:
                    f.write(z.read(n))
                with zipfile.ZipFile(tmp) as jar:
                    for e in jar.infolist():
                        if e.is_dir() or e.filename == "META-INF/MANIFEST.MF":
                            continue
                        jar.extract(e, dest)
                os.remove(tmp)


def unpack_aars():
    main = aars("main")
    test = [a for a in aars("test") if aar_name(a) not in {aar_name(m) for m in main}]
    digest = tree_digest(main + test + [__file__])
    if stamp_ok("aars", digest) and os.path.isdir(AAR_RES):
        return False
    log("unpacking %d AARs (+%d for tests)" % (len(main), len(test)))
    for d in (AAR_DIR, AAR_RES, ASSETS):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(ASSETS, exist_ok=True)
    for a in main:
        name = aar_name(a)
        extract_jars(a, CLASSES)
        out = os.path.join(AAR_DIR, name)
        with zipfile.ZipFile(a) as z:
            for n in z.namelist():
                if n.startswith("res/") or n == "AndroidManifest.xml" or n == "R.txt":
                    z.extract(n, out)
                elif n.startswith("assets/") and not n.endswith("/"):
                    target = os.path.join(ASSETS, n[len("assets/"):])
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(z.read(n))
        if os.path.isdir(os.path.join(out, "res")):
            rewrite_res(os.path.join(out, "res"), os.path.join(AAR_RES, name, "res"))
    for a in test:
        extract_jars(a, TEST_CLASSES)
    for d in (CLASSES, TEST_CLASSES):
        with open(os.path.join(T, "stamps", os.path.basename(d) + "-from-aars.txt"), "w") as f:
            f.write("\n".join(list_files(d)))
    write_stamp("aars", digest)
    return True


def list_files(d):
    out = []
    for root, _, files in os.walk(d):
        for f in files:
            out.append(os.path.relpath(os.path.join(root, f), d))
    return out


def prune_compiled():
    """Removes from target/classes and test-classes what the AARs didn't bring."""
    for d in (CLASSES, TEST_CLASSES):
        keep_file = os.path.join(T, "stamps", os.path.basename(d) + "-from-aars.txt")
        if not os.path.exists(keep_file):
            continue
        keep = set(open(keep_file).read().split("\n"))
        for rel in list_files(d):
            if rel not in keep:
                os.remove(os.path.join(d, rel))


# ---- rewrites of library res that Android 10's aapt can't read ----

SDK_QUALIFIER = re.compile(r"-v(\d+)(?=$|-)")
MACRO = re.compile(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", re.S)


def too_new(folder):
    m = SDK_QUALIFIER.search(folder)
    return m is not None and int(m.group(1)) > MAX_SDK_QUALIFIER


def rewrite_values(text):
    text = re.sub(r"<id(\s+name=\"[^\"]*\")\s*/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id(\s+name=\"[^\"]*\")\s*>\s*</id>", r'<item type="id"\1/>', text)
    text = re.sub(r"<dimen(\s+name=\"[^\"]*\")\s*>([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction"\1>\2</item>', text)
    text = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"<attr\s+name=\"android:lStar\"\s*/>", "", text)
    text = re.sub(r"<item\s+name=\"android:lStar\"\s*>[^<]*</item>", "", text)
    return text


def rewrite_other(text):
    text = text.replace('"@id/', '"@+id/')
    text = text.replace("@navigation/", "@xml/")
    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
    return text


def rewrite_res(src, dest):
    macros = {}
    files = []
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            continue
        out_folder = re.sub(r"^navigation", "xml", folder)
        for f in sorted(os.listdir(os.path.join(src, folder))):
            files.append((folder, out_folder, f))
            if folder.startswith("values") and f.endswith(".xml"):
                for name, value in MACRO.findall(open(os.path.join(src, folder, f), encoding="utf-8").read()):
                    macros[name] = value.strip()
    # macros may name other macros
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)
    for folder, out_folder, f in files:
        sp = os.path.join(src, folder, f)
        dp = os.path.join(dest, out_folder, f)
        os.makedirs(os.path.dirname(dp), exist_ok=True)
        if not f.endswith(".xml"):
            shutil.copyfile(sp, dp)
            continue
        text = open(sp, encoding="utf-8").read()
        if macros:
            text = MACRO.sub("", text)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = rewrite_values(text) if folder.startswith("values") else rewrite_other(text)
        with open(dp, "w", encoding="utf-8") as out:
            out.write(text)


def manifest_package(path):
    m = re.search(r"package=\"([^\"]+)\"", open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def library_packages():
    pkgs = set()
    for name in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        mf = os.path.join(AAR_DIR, name, "AndroidManifest.xml")
        if os.path.exists(mf):
            p = manifest_package(mf)
            if p:
                pkgs.add(p)
    return sorted(pkgs)


def run_aapt(changed):
    lib_res = [os.path.join(AAR_RES, n, "res") for n in sorted(os.listdir(AAR_RES))] if os.path.isdir(AAR_RES) else []
    digest = tree_digest([APP_RES, MANIFEST, __file__] + lib_res)
    if not changed and stamp_ok("aapt", digest) and os.path.exists(AP):
        return
    log("aapt package (%d library res folders)" % len(lib_res))
    shutil.rmtree(R_RAW, ignore_errors=True)
    os.makedirs(R_RAW)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK_RES, "-J", R_RAW, "-F", AP, "-S", APP_RES]
    for r in lib_res:
        cmd += ["-S", r]
    if os.listdir(ASSETS):
        cmd += ["-A", ASSETS]
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.returncode != 0:
        lines = [l for l in p.stdout.splitlines() if "error" in l.lower() or "ERROR" in l]
        sys.stderr.write("\n".join(lines or p.stdout.splitlines()[-40:]) + "\n")
        sys.exit("aapt failed")
    write_r_classes()
    write_stamp("aapt", digest)


def write_r_classes():
    src = os.path.join(R_RAW, *APP_PACKAGE.split("."), "R.java")
    text = open(src, encoding="utf-8").read()
    text = text.replace("public static final class ", "public static class ")
    # core's ColorStateListInflaterCompat reads android:lStar, which API 29 doesn't know: point it at
    # core's own lStar attribute, which it falls back to anyway.
    if "ColorStateListItem_android_lStar" not in text:
        m = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar=%s;" % m.group(1))
    shutil.rmtree(R_GEN, ignore_errors=True)
    app_dir = os.path.join(R_GEN, *APP_PACKAGE.split("."))
    os.makedirs(app_dir)
    with open(os.path.join(app_dir, "R.java"), "w", encoding="utf-8") as f:
        f.write(text)
    types = re.findall(r"public static class (\w+) \{", text)
    for pkg in OWN_R_PACKAGES + library_packages():
        if pkg == APP_PACKAGE:
            continue
        d = os.path.join(R_GEN, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (t, APP_PACKAGE, t) for t in types)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
            f.write("/* Generated by scripts/resources.py: %s's R reads the app's. */\npackage %s;\n\n"
                    "public final class R {\n%s}\n" % (pkg, pkg, body))


def write_test_config():
    d = os.path.join(TEST_CLASSES, "com/android/tools")
    os.makedirs(d, exist_ok=True)
    props = {
        "android_merged_manifest": MANIFEST,
        "android_merged_resources": APP_RES,
        "android_merged_assets": ASSETS,
        "android_resource_apk": AP,
        "android_custom_package": APP_PACKAGE,
    }
    text = "".join("%s=%s\n" % kv for kv in props.items())
    p = os.path.join(d, "test_config.properties")
    if not os.path.exists(p) or open(p).read() != text:
        with open(p, "w") as f:
            f.write(text)


def main():
    os.makedirs(os.path.join(T, "stamps"), exist_ok=True)
    changed = unpack_aars()
    if not changed:
        prune_compiled()
    run_aapt(changed)
    write_test_config()


if __name__ == "__main__":
    main()
