#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path, and the project has no Android Gradle plugin, so this script:
1. unpacks each main AAR (copied by maven-dependency-plugin to target/aar/main) and puts its classes.jar and libs/*.jar
   into target/classes; test AARs (target/aar/test) go to target/test-aar-classes for surefire;
2. patches the AAR resources that Debian's aapt 1 can't read;
3. runs aapt over the app's resources and the AARs' (the app's first, so it wins): R.java, target/R.txt and
   target/resources.ap_ (the resource package that Robolectric loads);
4. writes an R class per library package from its R.txt with the ids of the app's R.txt;
5. writes Robolectric's test_config.properties.
"""
import glob, os, re, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
unpacked = os.path.join(target, "aar-unpacked")
gen = os.path.join(target, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir):
    """Unzips an AAR once, patches its res, copies its jars' classes into classes_dir. Returns its folder."""
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    stamp = os.path.join(out, ".done")
    if os.path.exists(stamp) and os.path.exists(os.path.join(classes_dir, ".aar-" + os.path.basename(out))):
        return out
    os.makedirs(out, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    os.makedirs(classes_dir, exist_ok=True)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            subprocess.run(["unzip", "-o", "-q", jar, "-d", classes_dir], check=True)
    patch_res(os.path.join(out, "res"))
    open(stamp, "w").close()
    open(os.path.join(classes_dir, ".aar-" + os.path.basename(out)), "w").close()
    return out


def patch_res(res):
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = text
        if folder.startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def read_symbols(path):
    """R.txt -> {(type, name): (java type, value)}"""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_if_changed(path, text):
    if os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            if f.read() == text:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


main_aars = [unpack(a, os.path.join(target, "classes")) for a in sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar")))]
for a in sorted(glob.glob(os.path.join(target, "aar", "test", "*.aar"))):
    unpack(a, os.path.join(target, "test-aar-classes"))

manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29", "-M", manifest]
for res in [os.path.join(base, "src", "main", "res")] + [os.path.join(a, "res") for a in main_aars]:
    if os.path.isdir(res) and os.listdir(res):
        command += ["-S", res]
os.makedirs(gen, exist_ok=True)
command += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
subprocess.run(command, check=True)

app = read_symbols(os.path.join(target, "R.txt"))
app_package = package_of(manifest)
library_types = {}
for a in main_aars:
    r_txt = os.path.join(a, "R.txt")
    package = package_of(os.path.join(a, "AndroidManifest.xml"))
    if os.path.exists(r_txt) and package != app_package:
        types = library_types.setdefault(package, {})
        for key in read_symbols(r_txt):
            if key in app:
                types.setdefault(key[0], set()).add(key[1])
for package, types in library_types.items():
    lines = ["package %s;\n\npublic final class R {" % package]
    for kind in sorted(types):
        lines.append("    public static final class %s {" % kind)
        for name in sorted(types[kind]):
            java_type, value = app[(kind, name)]
            if java_type == "int[]":
                value = "new int[] " + value
            lines.append("        public static %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}\n")
    write_if_changed(os.path.join(gen, package.replace(".", "/"), "R.java"), "\n".join(lines))

write_if_changed(os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties"),
                 "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                 % (manifest, os.path.join(target, "resources.ap_"), app_package))
