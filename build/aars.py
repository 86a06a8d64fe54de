#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths and
runs Debian's aapt over the app's and the libraries' resources: R for the app and each library
package, and target/resources.ap_ for Robolectric. Run by Maven in generate-sources."""
import glob, os, re, shutil, subprocess, sys, zipfile

APP = sys.argv[1]
T = "target"
R_DIR = f"{T}/generated-sources/r"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    return re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)


def unpack(aar, classes_dir, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [f"{dest}/classes.jar"] + glob.glob(f"{dest}/libs/*.jar")
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    res = f"{dest}/res"
    if not os.path.isdir(res):
        return None
    for d in glob.glob(f"{res}/*-v3[0-9]*"):
        shutil.rmtree(d)
    for f in glob.glob(f"{res}/values*/*.xml"):
        with open(f, encoding="utf-8") as h:
            text = h.read()
        with open(f, "w", encoding="utf-8") as h:
            h.write(fix_values(text))
    for f in glob.glob(f"{res}/layout*/*.xml"):
        with open(f, encoding="utf-8") as h:
            text = h.read()
        with open(f, "w", encoding="utf-8") as h:
            h.write(text.replace('"@id/', '"@+id/'))
    return res


def package_of(dest):
    with open(f"{dest}/AndroidManifest.xml", encoding="utf-8") as h:
        return re.search(r'package="([^"]+)"', h.read()).group(1)


def up_to_date():
    out = f"{T}/resources.ap_"
    if not os.path.exists(out):
        return False
    inputs = ["pom.xml", "build/aars.py", "src/main/AndroidManifest.xml"]
    inputs += glob.glob("src/main/res/**", recursive=True) + glob.glob("src/main/assets/**", recursive=True)
    return all(os.path.getmtime(f) <= os.path.getmtime(out) for f in inputs)


def main():
    if up_to_date():
        return
    res_dirs, packages = [], set()
    for scope, classes_dir in (("compile", f"{T}/classes"), ("runtime", f"{T}/classes"), ("test", f"{T}/test-classes")):
        os.makedirs(classes_dir, exist_ok=True)
        for aar in sorted(glob.glob(f"{T}/aars/{scope}/*.aar")):
            dest = f"{T}/aar-unpacked/{os.path.basename(aar)[:-4]}"
            shutil.rmtree(dest, ignore_errors=True)
            res = unpack(aar, classes_dir, dest)
            if scope == "compile":
                packages.add(package_of(dest))
                if res:
                    res_dirs.append(res)
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-S", "src/main/res"]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-J", R_DIR, "-F", f"{T}/resources.ap_"]
    subprocess.run(cmd, check=True)
    app_r = f"{R_DIR}/{APP.replace('.', '/')}/R.java"
    with open(app_r, encoding="utf-8") as h:
        text = h.read().replace("public static final class", "public static class")
    with open(app_r, "w", encoding="utf-8") as h:
        h.write(text)
    types = re.findall(r"public static class (\w+)", text)
    for pkg in sorted(packages - {APP}):
        body = "".join(f"    public static class {t} extends {APP}.R.{t} {{}}\n" for t in types)
        os.makedirs(f"{R_DIR}/{pkg.replace('.', '/')}", exist_ok=True)
        with open(f"{R_DIR}/{pkg.replace('.', '/')}/R.java", "w", encoding="utf-8") as h:
            h.write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")


main()
