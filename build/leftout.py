#!/usr/bin/env python3
"""Recomputes the files of src/main/java that are left out of the build.

Starts from every file, compiles with javac as the pom does (no source path), drops each file that
has an error and compiles again, until the rest compiles. Writes the left-out files into the
<excludes> of pom.xml. Needs the classpath from
`mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`.
Usage: python3 build/leftout.py [--show] [--report PREFIX] [--dry]
  --show           print the errors of the first round
  --report PREFIX  print the errors of each dropped file whose path (under src/main/java) starts with PREFIX
  --dry            do not write pom.xml
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
ERR = re.compile(r"^(/\S+\.java):\d+: error:", re.M)


def main():
    os.chdir(ROOT)
    if not os.path.exists("target/cp.txt"):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath",
                        "-Dmdep.outputFile=target/cp.txt"], check=True)
    cp = open("target/cp.txt").read().strip()
    files = set()
    for d, _, names in os.walk(SRC):
        files.update(os.path.join(d, n) for n in names if n.endswith(".java"))
    out = tempfile.mkdtemp()
    first = True
    while files:
        with open(os.path.join(out, "files.txt"), "w") as f:
            f.write("\n".join(sorted(files)))
        r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "17",
                            "-d", out, "-cp", cp, "-sourcepath", "build/empty", "-Xmaxerrs", "100000",
                            "-XDshould-stop.ifError=FLOW", "@" + os.path.join(out, "files.txt")],
                           capture_output=True, text=True)
        if first and "--show" in sys.argv:
            print(r.stderr)
        first = False
        bad = set(ERR.findall(r.stderr)) & files
        if "--report" in sys.argv:
            prefix = os.path.join(SRC, sys.argv[sys.argv.index("--report") + 1])
            for block in re.split(r"(?m)^(?=/\S+\.java:\d+: )", r.stderr):
                if block.startswith(prefix) and ": error:" in block.split("\n")[0]:
                    print(block.rstrip())
        if r.returncode == 0:
            break
        if not bad:
            sys.exit("javac failed without a file error:\n" + r.stderr[-3000:])
        files -= bad
        print(f"left out {len(bad)} more, {len(files)} remain", file=sys.stderr)
    every = set()
    for d, _, names in os.walk(SRC):
        every.update(os.path.join(d, n) for n in names if n.endswith(".java"))
    left = sorted(os.path.relpath(p, SRC) for p in every - files)
    if "--dry" in sys.argv:
        print(f"{len(files)} files would be in the build, {len(left)} left out")
        return
    pom = open("pom.xml").read()
    lines = "".join(f"            <exclude>{p}</exclude>\n" for p in left)
    pom = re.sub(r"(<!-- left out: begin -->\n).*?(\s*<!-- left out: end -->)",
                 lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
    print(f"{len(files)} files in the build, {len(left)} left out")


if __name__ == "__main__":
    main()
